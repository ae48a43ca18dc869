package com.cyvilor.weex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store. The Aliyun SharedPreferenceUtil keeps its values in the same file.
 */
public class WXSharedPreferenceUtil {
    public static final String FILE_NAME = "wx_shared_preference";

    private static WXSharedPreferenceUtil sInstance;
    private final SharedPreferences mPreferences;

    private WXSharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized WXSharedPreferenceUtil getInstance() {
        if (sInstance == null) {
            sInstance = new WXSharedPreferenceUtil(WXUtils.getContext());
        }
        return sInstance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
