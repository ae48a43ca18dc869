/*
 * Wraps a WebView and a centred loading spinner in a FrameLayout, and implements Weex's IWebView
 * so that a web component can load URLs or HTML, move through history and exchange messages with
 * the page. getView builds the view tree and sets mWebView. Before getView runs, and after
 * destroy, the load, navigation and dispatch calls do nothing because mWebView is null. The
 * WebViewClient and WebChromeClient forward page start, finish, title and main-frame errors to the
 * registered listeners. The page sends data through the Bridge object, and data goes into the page
 * as a DOM event raised by evaluated script. mOrigin is the base URL for HTML source and also the
 * origin reported with messages in both directions.
 */
package com.cyvilor.weex.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.ui.view.IWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The "web" component's web view: a WebView with a loading spinner. The page reaches Weex through the JS object
 * __WEEX_WEB_VIEW_BRIDGE (postMessage(json) for the message event, notify(json) for the notify event);
 * postMessage and notifyWeex hand data into the page as a "message" or "notify" event.
 */
public class WXWebView implements IWebView {
    /**
     * Name under which the Bridge object appears on the page's window, so page script calls
     * __WEEX_WEB_VIEW_BRIDGE.postMessage(json).
     */
    private static final String BRIDGE_NAME = "__WEEX_WEB_VIEW_BRIDGE";

    public interface OnNotifyListener {
        void onNotify(String json);
    }

    private final Context mContext;
    private final String mOrigin;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Read only when the spinner changes, so a change takes effect at the next page start or
     * finish.
     */
    private boolean mShowLoading = true;
    private OnErrorListener mOnErrorListener;
    private OnPageListener mOnPageListener;
    private OnMessageListener mOnMessageListener;
    private OnNotifyListener mOnNotifyListener;

    public WXWebView(Context context, String origin) {
        mContext = context;
        mOrigin = origin;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View getView() {
        FrameLayout root = new FrameLayout(mContext);
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The bridge is added before any load, so the first page can already call it.
        mWebView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(true);
                if (mOnPageListener != null) {
                    mOnPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(false);
                if (mOnPageListener != null) {
                    // Navigation state is read once the page has finished, so the listener learns
                    // whether back and forward are possible for the page now shown.
                    mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-document failures are reported; failed images, scripts and other
                // subresources are ignored.
                if (mOnErrorListener != null && request.isForMainFrame()) {
                    mOnErrorListener.onError("error", error.getDescription().toString());
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnPageListener != null) {
                    mOnPageListener.onReceivedTitle(title);
                }
            }
        });
        root.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView, so the FrameLayout draws it on top; it stays GONE until a page
        // starts loading.
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        root.addView(mProgressBar, params);
        return root;
    }

    /**
     * Shows the spinner only when a load is in progress and mShowLoading is true, e.g. after
     * setShowLoading(false) it stays hidden through every load.
     */
    private void showProgress(boolean shown) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(shown && mShowLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void destroy() {
        if (mWebView != null) {
            // Child views are removed before destroy; clearing the field turns every later call,
            // including a second destroy, into a no-op.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseURL(String source) {
        if (mWebView != null) {
            // mOrigin serves as the base URL, so relative links in the HTML resolve against it; no
            // history URL is given.
            mWebView.loadDataWithBaseURL(mOrigin, source, "text/html", "utf-8", null);
        }
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (mWebView != null) {
            mWebView.goForward();
        }
    }

    @Override
    public void postMessage(Object msg) {
        // Builds a JS object literal, e.g. msg {"a":1} with origin "app" gives
        // {data:{"a":1},origin:"app"}, so the page reads event.data and event.origin.
        dispatch("message", "{data:" + JSON.toJSONString(msg) + ",origin:" + JSON.toJSONString(mOrigin) + "}");
    }

    /** Hands a JSON string into the page as a "notify" event. */
    public void notifyWeex(String json) {
        // The JSON text is quoted again as a string, e.g. {"k":1} becomes detail:"{\"k\":1}", so
        // the page gets event.detail as a string that it must parse itself.
        dispatch("notify", "{detail:" + JSON.toJSONString(json) + "}");
    }

    private void dispatch(String event, String init) {
        if (mWebView != null) {
            // Only "message" uses MessageEvent, whose init takes data and origin; any other name
            // uses CustomEvent, whose payload is read from detail.
            String type = "message".equals(event) ? "MessageEvent" : "CustomEvent";
            // The event name goes inside single quotes, so callers pass only fixed names; the
            // script's result is ignored.
            mWebView.evaluateJavascript("window.dispatchEvent(new " + type + "('" + event + "'," + init + "));", null);
        }
    }

    @Override
    public void setShowLoading(boolean shown) {
        mShowLoading = shown;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    @Override
    public void setOnMessageListener(OnMessageListener listener) {
        mOnMessageListener = listener;
    }

    public void setOnNotifyListener(OnNotifyListener listener) {
        mOnNotifyListener = listener;
    }

    private class Bridge {
        @JavascriptInterface
        public void postMessage(String json) {
            // Moves to the main thread before the listener is read and called.
            mMainHandler.post(() -> {
                if (mOnMessageListener != null) {
                    Map<String, Object> params = new HashMap<>();
                    // The page's JSON text is parsed into fastjson maps, lists or primitives; the
                    // origin reported is mOrigin, not the page's own URL.
                    params.put("data", JSON.parse(json));
                    params.put("origin", mOrigin);
                    mOnMessageListener.onMessage(params);
                }
            });
        }

        @JavascriptInterface
        public void notify(String json) {
            // Unlike postMessage, this calls the listener directly on the bridge thread and passes
            // the JSON text unparsed.
            if (mOnNotifyListener != null) {
                mOnNotifyListener.onNotify(json);
            }
        }
    }
}
