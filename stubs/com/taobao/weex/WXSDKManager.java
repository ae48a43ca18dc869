/* Stand-in for the Weex SDK (com.taobao.weex): holds the adapters and the live instances by id. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.appfram.storage.PreferenceStorageAdapter;
import com.taobao.weex.ui.WXRenderManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    /**
     * Held weakly, unlike Weex, which keeps an instance until it is destroyed; here an instance
     * referenced nowhere else can vanish from getSDKInstance.
     */
    private final Map<String, WeakReference<WXSDKInstance>> instances = new ConcurrentHashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private volatile IWXImgLoaderAdapter imgLoaderAdapter;
    /**
     * Fixed, unlike Weex, where a storage adapter can be supplied at initialization.
     */
    private final IWXStorageAdapter storageAdapter = new PreferenceStorageAdapter();
    private final WXRenderManager renderManager = new WXRenderManager();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return imgLoaderAdapter;
    }

    /** storage in the SharedPreferences of the application given to WXSDKEngine.initialize */
    public IWXStorageAdapter getIWXStorageAdapter() {
        return storageAdapter;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        WeakReference<WXSDKInstance> ref = instanceId == null ? null : instances.get(instanceId);
        return ref == null ? null : ref.get();
    }

    public WXRenderManager getWXRenderManager() {
        return renderManager;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    void setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
        imgLoaderAdapter = adapter;
    }

    void addInstance(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), new WeakReference<>(instance));
    }

    void removeInstance(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
    }
}
