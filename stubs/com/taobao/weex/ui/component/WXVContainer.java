/* Stand-in for the Weex SDK (com.taobao.weex): a component holding child components in its ViewGroup. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> mChildren = new CopyOnWriteArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex only records the child here and attaches its view later; this stub adds the view at
     * once when both views exist.
     */
    public void addChild(WXComponent child) {
        mChildren.add(child);
        android.view.View view = child.getHostView();
        if (getHostView() != null && view != null && view.getParent() == null) {
            getHostView().addView(view);
        }
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public WXComponent getChild(int index) {
        return mChildren.get(index);
    }

    @Override
    public void onActivityPause() {
        for (WXComponent child : mChildren) {
            child.onActivityPause();
        }
    }

    @Override
    public void onActivityDestroy() {
        for (WXComponent child : mChildren) {
            child.onActivityDestroy();
        }
    }

    @Override
    public void destroy() {
        for (WXComponent child : mChildren) {
            child.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
