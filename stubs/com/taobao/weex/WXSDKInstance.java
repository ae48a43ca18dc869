/*
 * Stand-in for the Weex SDK (com.taobao.weex): one page. renderByUrl reads the bundle the URL names
 * (file://assets/NAME = asset NAME, file:PATH or file:///PATH = a file, http(s) fetched with OkHttp) and, on the
 * main looper, hands the listener a root view showing the bundle's text (no JS is run); components the JSBridge
 * creates for this page are added to that root view. Activity life-cycle calls reach its modules and components.
 */
package com.taobao.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXSDKInstance {
    private static final AtomicInteger sIds = new AtomicInteger();
    private static OkHttpClient sHttp;

    private final Context mContext;
    private final String mInstanceId = String.valueOf(sIds.incrementAndGet());
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private WXVContainer<FrameLayout> mRoot;
    private TextView mBundleView;
    private boolean mDestroyed;

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** a relative URI is resolved against the bundle URL */
    public Uri rewriteUri(Uri uri, String type) {
        if (uri.isRelative() && mBundleUrl != null) {
            try {
                return Uri.parse(java.net.URI.create(mBundleUrl).resolve(uri.toString()).toString());
            } catch (IllegalArgumentException ignored) {
                // bundle URL not hierarchical: keep the URI
            }
        }
        return uri;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        if (WXEnvironment.sDynamicMode && WXEnvironment.sDynamicUrl != null && !WXEnvironment.sDynamicUrl.isEmpty()) {
            url = WXEnvironment.sDynamicUrl;
        }
        mBundleUrl = url;
        final String bundleUrl = url == null ? "" : url;
        String lower = bundleUrl.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Request request;
            try {
                request = new Request.Builder().url(bundleUrl).build();
            } catch (IllegalArgumentException e) {
                fail(bundleUrl, e);
                return;
            }
            http().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(bundleUrl, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        String text = r.body().string();
                        mUiHandler.post(() -> render(text));
                    } catch (IOException e) {
                        fail(bundleUrl, e);
                    }
                }
            });
            return;
        }
        try {
            String text = readLocal(bundleUrl);
            mUiHandler.post(() -> render(text));
        } catch (IOException e) {
            fail(bundleUrl, e);
        }
    }

    /**
     * Empty in this stub, while Weex passes a resume on to the page's modules and root component.
     */
    public void onActivityResume() {
    }

    /**
     * Here only the root component hears the pause, while Weex also passes it to the modules of
     * the page.
     */
    public void onActivityPause() {
        if (mRoot != null) {
            mRoot.onActivityPause();
        }
    }

    /**
     * Empty in this stub, while Weex passes a stop on to the page's modules and root component.
     */
    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityDestroy();
        }
        mModules.clear();
        if (mRoot != null) {
            mRoot.onActivityDestroy();
            mRoot.destroy();
        }
        WXSDKManager.getInstance().removeInstance(this);
    }

    /** JSBridge: the module registered under that name, made for this instance on first use (null if unknown) */
    public WXModule getModule(String moduleName) {
        return WXSDKEngine.getModule(this, moduleName, mModules);
    }

    /** JSBridge: the page's root container (its host view is the view handed to onViewCreated) */
    public WXVContainer<FrameLayout> getRootComponent() {
        if (mRoot == null) {
            mRoot = new WXVContainer<FrameLayout>(this, null, new BasicComponentData("_root")) {
                @Override
                protected FrameLayout initComponentHostView(Context context) {
                    return new FrameLayout(context);
                }
            };
            mRoot.createView();
        }
        return mRoot;
    }

    private void render(String text) {
        if (mDestroyed) {
            return;
        }
        FrameLayout root = getRootComponent().getHostView();
        if (mBundleView == null) {
            mBundleView = new TextView(mContext);
            root.addView(mBundleView, 0);
        }
        mBundleView.setText(text);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, root);
            mRenderListener.onRenderSuccess(this, root.getWidth(), root.getHeight());
        }
    }

    private void fail(String url, Exception e) {
        mUiHandler.post(() -> {
            if (!mDestroyed && mRenderListener != null) {
                mRenderListener.onException(this, "bundle_unreadable", "can't read " + url + ": " + e);
            }
        });
    }

    private String readLocal(String url) throws IOException {
        InputStream in;
        if (url.startsWith("file://assets/")) {
            in = mContext.getAssets().open(url.substring("file://assets/".length()));
        } else if (url.startsWith("file:")) {
            String path = url.substring("file:".length());
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            in = new FileInputStream(new File(Uri.decode(path)));
        } else {
            throw new FileNotFoundException("unsupported bundle URL");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static synchronized OkHttpClient http() {
        if (sHttp == null) {
            sHttp = new OkHttpClient();
        }
        return sHttp;
    }
}
