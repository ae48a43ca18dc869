/* Stand-in for the Weex SDK (com.taobao.weex): finds a page's component by its ref. */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXRenderManager {

    /**
     * Weex looks refs up in a map per instance; this stub searches only the tree under the root
     * component.
     */
    public WXComponent getWXComponent(String instanceId, String ref) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        return instance == null || ref == null ? null : find(instance.getRootComponent(), ref);
    }

    private static WXComponent find(WXComponent component, String ref) {
        if (ref.equals(component.getRef())) {
            return component;
        }
        if (component instanceof WXVContainer) {
            WXVContainer<?> container = (WXVContainer<?>) component;
            for (int i = 0; i < container.getChildCount(); i++) {
                WXComponent found = find(container.getChild(i), ref);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
