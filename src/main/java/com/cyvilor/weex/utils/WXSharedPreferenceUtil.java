/*
 * One shared instance reads and writes a private preferences file through the context WXUtils.init
 * stored. Each call fetches the SharedPreferences again, and every write commits with apply.
 */
package com.cyvilor.weex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store. The Aliyun SharedPreferenceUtil keeps its values in the same file.
 */
public class WXSharedPreferenceUtil {
    private static final String FILE_NAME = "wx_shared_preference";

    private static final WXSharedPreferenceUtil INSTANCE = new WXSharedPreferenceUtil();

    public static WXSharedPreferenceUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on every call rather than cached; needs WXUtils.init to have run, else the context
     * is null and this throws.
     */
    private SharedPreferences preferences() {
        return WXUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // sees the value but a crash just after may lose it.
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return preferences().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
