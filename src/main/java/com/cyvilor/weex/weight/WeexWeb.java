/*
 * Weex web component that uses its own WXWebView and relays that view's callbacks to JavaScript as
 * component events. createWebView builds the view, passing it an origin derived from the page's
 * bundle URL. initComponentHostView then wires the error, title, page-start, page-finish, notify
 * and message listeners. The title, page and error events fire only when the page listens for
 * them. The src, source and show-loading properties and the goBack, goForward, reload, postMessage
 * and notifyWebview actions all go to the same mWebView field, which every later call assumes
 * createWebView has set.
 */
package com.cyvilor.weex.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WeexWeb extends WXWeb {
    public static final String GO_BACK = "goBack";
    public static final String GO_FORWARD = "goForward";
    public static final String RELOAD = "reload";
    public static final String POST_MESSAGE = "postMessage";

    /**
     * the webview wrapper object
     */
    protected IWebView mWebView;

    /**
     * Keeps the older constructor signature; instanceId is ignored and the call goes to the
     * four-argument constructor.
     */
    @Deprecated
    public WeexWeb(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    public WeexWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected void createWebView() {
        String origin = null;
        try {
            String bundleUrl = WXSDKManager.getInstance().getSDKInstance(getInstanceId()).getBundleUrl();
            Uri uri = Uri.parse(bundleUrl);
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(authority)) {
                origin = scheme + "://" + authority;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView = new WXWebView(getContext(), origin);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected View initComponentHostView(@NonNull Context context) {
        final WeexWeb self = this;

        // Errors go through the private two-argument fireEvent below, which wraps the type and
        // message into an "error" event.
        mWebView.setOnErrorListener((type, errorMsg) -> self.fireEvent(type, errorMsg));
        mWebView.setOnPageListener(new IWebView.OnPageListener() {
            @Override
            public void onReceivedTitle(String title) {
                //receivedtitle
                if (self.getEvents().contains("receivedtitle")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", title);
                    self.fireEvent("receivedtitle", params);
                }
            }

            @Override
            public void onPageStart(String url) {
                //pagestart
                if (self.getEvents().contains("pagestart")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    self.fireEvent("pagestart", params);
                }
            }

            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                //pagefinish
                if (self.getEvents().contains("pagefinish")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    params.put("canGoBack", canGoBack);
                    params.put("canGoForward", canGoForward);
                    self.fireEvent("pagefinish", params);
                }
            }
        });
        ((WXWebView) mWebView).setOnNotifyListener(json -> new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("notify", json);
                self.fireEvent("notify", params);
            }
        }));
        mWebView.setOnMessageListener(message -> self.fireEvent("message", message));
        return mWebView.getView();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the wrapped web view is destroyed.
        super.destroy();
        getWebView().destroy();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // These three keys are handled here and return true even when the value cannot be
        // converted, so the base class never sees them; every other key falls through to
        // super.setProperty.
        switch (key) {
            case "show-loading": {
                // The Weex WXUtils helper returns the given default, null, when param cannot be
                // converted.
                Boolean show = WXUtils.getBoolean(param, null);
                if (show != null) {
                    setShowLoading(show);
                }
                return true;
            }
            case "src": {
                String url = WXUtils.getString(param, null);
                if (url != null) {
                    setUrl(url);
                }
                return true;
            }
            case "source": {
                String uri = WXUtils.getString(param, null);
                if (uri != null) {
                    setSource(uri);
                }
                return true;
            }
        }
        return super.setProperty(key, param);
    }

    @Override
    @WXComponentProp(name = "show-loading")
    public void setShowLoading(boolean show) {
        getWebView().setShowLoading(show);
    }

    @Override
    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        Log.e("Url",url);
        // Before the host view exists, the URL is dropped rather than queued.
        if (TextUtils.isEmpty(url) || getHostView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The instance may rewrite the URI for the "web" type before it is loaded.
            url = getInstance().rewriteUri(Uri.parse(url), "web").toString();
            loadUrl(url);
        }
    }

    @Override
    @WXComponentProp(name = "source")
    public void setSource(String uri) {
        if (TextUtils.isEmpty(uri) || getHostView() == null) {
            return;
        }
        loadDataWithBaseURL(uri);
    }

    @Override
    public void setAction(String action, Object actionValue) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Unknown action names are ignored.
        if (action.equals(GO_BACK)) {
            goBack();
        } else if (action.equals(GO_FORWARD)) {
            goForward();
        } else if (action.equals(RELOAD)) {
            reload();
        } else if (action.equals(POST_MESSAGE)) {
            postMessage(actionValue);
        } else if (action.equals("notifyWebview")) {
            // actionValue must be non-null here, because its toString result is what gets sent to
            // the page.
            notifyWebview(actionValue.toString());
        }
    }

    /**
     * The Map passed to fireEvent inside is a closer match than Object, so that call goes to the
     * component's Map-taking fireEvent and not back into this method.
     */
    private void fireEvent(String type, Object errorMsg) {
        if (getEvents().contains("error")) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("errorMsg", errorMsg);
            fireEvent("error", params);
        }
    }

    private void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    private void loadDataWithBaseURL(String data) {
        getWebView().loadDataWithBaseURL(data);
    }


    /**
     * Casts to WXWebView, so it relies on createWebView having made that type.
     */
    public void notifyWebview(String message) {
        ((WXWebView) getWebView()).notifyWeex(message);
    }

    @Override
    @JSMethod
    public void reload() {
        getWebView().reload();
    }

    @Override
    @JSMethod
    public void goForward() {
        getWebView().goForward();
    }

    @Override
    @JSMethod
    public void goBack() {
        getWebView().goBack();
    }

    @Override
    @JSMethod
    public void postMessage(Object s) {
        getWebView().postMessage(s);
    }

    private IWebView getWebView() {
        return mWebView;
    }
}
