/*
 * Stand-in for the Weex SDK's JS side (com.taobao.weex): plays what a Weex page does, for tests and the README.
 * callModule calls a module method by the module's registered JS name; createComponent makes a registered
 * component with attributes and hears the events it fires; callComponent calls a component's @JSMethod.
 * Arguments are converted to the parameter types (see WXUtils.convert). A @JSMethod(uiThread = true) method is
 * posted to the main looper (under Robolectric it runs when the looper idles) and the call returns null; otherwise
 * it runs at once and its result is returned. Exceptions the method throws reach the caller.
 */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class JSBridge {
    private static final Map<WXComponent, EventListener> listeners = Collections.synchronizedMap(new WeakHashMap<>());
    private static final AtomicInteger refs = new AtomicInteger();
    private static final Handler ui = new Handler(Looper.getMainLooper());

    /** the page's handler of a component's events */
    public interface EventListener {
        void onEvent(String type, Map<String, Object> params);
    }

    private JSBridge() {
    }

    public static Object callModule(WXSDKInstance instance, String moduleName, String method, Object... args) {
        WXModule module = instance.getModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no module registered as " + moduleName);
        }
        return call(module, method, args);
    }

    /**
     * Makes the component registered as type for the instance, builds its host view (added to the instance's root
     * view), adds the event types listed under attrs key "events" (a List of names), then applies the other attrs.
     */
    public static WXComponent createComponent(WXSDKInstance instance, String type, Map<String, Object> attrs,
                                              EventListener listener) {
        Class<? extends WXComponent> cls = WXSDKEngine.getComponentClass(type);
        if (cls == null) {
            throw new IllegalArgumentException("no component registered as " + type);
        }
        WXVContainer<?> root = instance.getRootComponent();
        BasicComponentData<?> data = new BasicComponentData<>(String.valueOf(refs.incrementAndGet()));
        WXComponent component = construct(cls, instance, root, data);
        if (listener != null) {
            listeners.put(component, listener);
        }
        component.createView();
        Map<String, Object> props = attrs == null ? new LinkedHashMap<>() : new LinkedHashMap<>(attrs);
        Object events = props.remove("events");
        if (events != null) {
            for (Object event : (List<?>) WXUtils.convert(events, List.class)) {
                component.addEvent(String.valueOf(event));
            }
        }
        component.updateProperties(props);
        root.addChild(component);
        return component;
    }

    public static Object callComponent(WXComponent component, String method, Object... args) {
        return call(component, method, args);
    }

    /** WXComponent.fireEvent: hands an event the page listens to to the component's listener */
    public static void deliverEvent(WXComponent component, String type, Map<String, ?> params) {
        EventListener listener = listeners.get(component);
        if (listener != null) {
            listener.onEvent(type, params == null ? new HashMap<>() : new HashMap<>(params));
        }
    }

    public static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }

    private static Object call(Object target, String name, Object[] args) {
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JSMethod.class)) {
                method = m;
                break;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(target.getClass().getName() + " has no @JSMethod " + name);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = WXUtils.convert(args != null && i < args.length ? args[i] : null, types[i]);
        }
        Method m = method;
        if (m.getAnnotation(JSMethod.class).uiThread()) {
            ui.post(() -> invoke(m, target, values));
            return null;
        }
        return invoke(m, target, values);
    }

    private static Object invoke(Method method, Object target, Object[] values) {
        try {
            return method.invoke(target, values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    /** the component constructors the app's components have: (instance, parent, data), (…, boolean lazy, …) */
    private static WXComponent construct(Class<? extends WXComponent> cls, WXSDKInstance instance,
                                         WXVContainer<?> parent, BasicComponentData<?> data) {
        Component options = cls.getAnnotation(Component.class);
        Object[][] forms = {
                {instance, parent, data},
                {instance, parent, options != null && options.lazyload(), data},
        };
        Class<?>[][] signatures = {
                {WXSDKInstance.class, WXVContainer.class, BasicComponentData.class},
                {WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class},
        };
        for (int i = 0; i < forms.length; i++) {
            Constructor<? extends WXComponent> ctor;
            try {
                ctor = cls.getConstructor(signatures[i]);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                return ctor.newInstance(forms[i]);
            } catch (InvocationTargetException e) {
                throw rethrow(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no Weex component constructor");
    }
}
