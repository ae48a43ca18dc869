/*
 * Each JS method maps to one action name and passes it, with an optional message, to the web
 * component found by ref in this page's instance. notifyWebview uses a literal action name where
 * the others use WeexWeb constants. All of them run on the UI thread, where the component's view
 * lives.
 */
package com.cyvilor.weex.extend.module;

import com.cyvilor.weex.weight.WeexWeb;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "webview": drives a "web" component of the page by its ref.
 */
public class WeexWebViewModule extends WXModule {

    @JSMethod(uiThread = true)
    public void goBack(String ref) {
        action(ref, WeexWeb.GO_BACK, null);
    }

    @JSMethod(uiThread = true)
    public void goForward(String ref) {
        action(ref, WeexWeb.GO_FORWARD, null);
    }

    @JSMethod(uiThread = true)
    public void reload(String ref) {
        action(ref, WeexWeb.RELOAD, null);
    }

    @JSMethod(uiThread = true)
    public void postMessage(String ref, Object message) {
        action(ref, WeexWeb.POST_MESSAGE, message);
    }

    @JSMethod(uiThread = true)
    public void notifyWebview(String ref, Object message) {
        action(ref, "notifyWebview", message);
    }

    /**
     * Looks the ref up in this instance only, so a ref from another page finds nothing; the action
     * is silently dropped when the ref is missing or names a component that is not a WeexWeb.
     */
    private void action(String ref, String action, Object value) {
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager()
                .getWXComponent(mWXSDKInstance.getInstanceId(), ref);
        if (component instanceof WeexWeb) {
            ((WeexWeb) component).setAction(action, value);
        }
    }
}
