/*
 * Stand-in for the Weex SDK (com.taobao.weex): its default storage, kept in the SharedPreferences of the
 * application given to WXSDKEngine.initialize. Answers at once, on the caller's thread.
 */
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Weex's default storage, which keeps items in SQLite and answers from a worker thread.
 */
public class PreferenceStorageAdapter implements IWXStorageAdapter {
    private static SharedPreferences prefs() {
        return WXEnvironment.getApplication().getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        boolean ok = key != null && value != null;
        if (ok) {
            prefs().edit().putString(key, value).apply();
        }
        answer(listener, ok, ok ? "success" : "invalid_param");
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        String value = key == null ? null : prefs().getString(key, null);
        answer(listener, value != null, value != null ? value : "undefined");
    }

    private static void answer(OnResultReceivedListener listener, boolean ok, String data) {
        if (listener == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", ok ? "success" : "failed");
        result.put("data", data);
        listener.onReceived(result);
    }
}
