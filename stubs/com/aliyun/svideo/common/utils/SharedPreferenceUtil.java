// Stand-in for the Aliyun short-video demo module's SharedPreferenceUtil: the app reads and writes the same keys
// through it and through its own WXSharedPreferenceUtil, so it keeps its values in that same preference file.
package com.aliyun.svideo.common.utils;

import com.cyvilor.weex.utils.WXSharedPreferenceUtil;

public class SharedPreferenceUtil {
    private static final SharedPreferenceUtil INSTANCE = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return WXSharedPreferenceUtil.getInstance().getString(key);
    }

    public void putString(String key, String value) {
        WXSharedPreferenceUtil.getInstance().putString(key, value);
    }
}
