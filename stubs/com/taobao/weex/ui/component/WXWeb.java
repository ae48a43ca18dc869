/*
 * Stand-in for the Weex SDK (com.taobao.weex): base of the "web" component. It asks the subclass for its web view
 * (createWebView) when made; the subclass (the app's WeexWeb) supplies the rest.
 */
package com.taobao.weex.ui.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXWeb extends WXComponent<View> {

    public WXWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        createWebView();
    }

    protected abstract void createWebView();

    public abstract void setShowLoading(boolean show);

    public abstract void setUrl(String url);

    public abstract void setSource(String source);

    public abstract void setAction(String action, Object actionValue);

    public abstract void reload();

    public abstract void goForward();

    public abstract void goBack();

    public abstract void postMessage(Object msg);
}
