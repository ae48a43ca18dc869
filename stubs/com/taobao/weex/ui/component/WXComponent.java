/*
 * Stand-in for the Weex SDK (com.taobao.weex): base of the native components. createView builds the host view
 * through initComponentHostView; updateProperties applies attributes (setProperty first, then the
 * @WXComponentProp setter of that name, the value converted to its parameter type), only once the host view
 * exists; fireEvent reaches the page (the JSBridge's listener) only for event types added with addEvent.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSBridge;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private final Set<String> mEvents = new CopyOnWriteArraySet<>();
    private T mHost;

    /**
     * The parent argument is dropped in this stub, unlike Weex, whose component keeps a reference
     * to its parent container.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    /**
     * The type argument is ignored in this stub, unlike Weex, which records whether the component
     * is a common or a virtual one.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected abstract T initComponentHostView(@NonNull Context context);

    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public String getRef() {
        return mBasicComponentData.getRef();
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public Set<String> getEvents() {
        return mEvents;
    }

    public void addEvent(String type) {
        if (type != null) {
            mEvents.add(type);
        }
    }

    public void removeEvent(String type) {
        mEvents.remove(type);
    }

    public void fireEvent(String type, Map<String, ?> params) {
        if (type != null && mEvents.contains(type)) {
            JSBridge.deliverEvent(this, type, params);
        }
    }

    /** @return true when the key was handled */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void updateProperties(Map<String, ?> props) {
        if (mHost == null || props == null) {
            return;
        }
        for (Map.Entry<String, ?> e : props.entrySet()) {
            if (setProperty(e.getKey(), e.getValue())) {
                continue;
            }
            for (Method m : getClass().getMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(e.getKey()) && m.getParameterTypes().length == 1) {
                    try {
                        m.invoke(this, WXUtils.convert(e.getValue(), m.getParameterTypes()[0]));
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    } catch (InvocationTargetException ex) {
                        throw JSBridge.rethrow(ex);
                    }
                    break;
                }
            }
        }
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        mEvents.clear();
    }
}
