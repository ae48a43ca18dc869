/*
 * Gets the Huawei push token on a background thread, using the app id from the manifest meta-data,
 * and reports the token or the failure through Utils.sendMsg tagged TYPE_HUAWEI; getDefault
 * creates one shared instance on first use.
 */
package com.huawei.android.hms.agent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvilor.utils.Config;
import com.cyvilor.utils.PushLog;
import com.cyvilor.utils.Utils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

/**
 * 华为推送：取 token（manifest 中 com.huawei.hms.client.appid 为 "appid=xxx"）
 */
public class HuaWeiApi {

    /**
     * volatile so that double-checked locking in getDefault never hands another thread a
     * half-built instance.
     */
    private static volatile HuaWeiApi defaultInstance;

    public static HuaWeiApi getDefault() {
        if (defaultInstance == null) {
            synchronized (HuaWeiApi.class) {
                if (defaultInstance == null) {
                    defaultInstance = new HuaWeiApi();
                }
            }
        }
        return defaultInstance;
    }

    public void init(final Context context) {
        // getToken 不能在主线程调用
        new Thread(() -> {
            try {
                // getAppId returns null when the meta-data is missing.
                String token = HmsInstanceId.getInstance(context).getToken(getAppId(context), "HCM");
                PushLog.i("华为 token: " + token);
                Utils.sendMsg(Config.DEVICE_ID, token, Config.SUCCESS, Config.TYPE_HUAWEI);
            } catch (ApiException e) {
                // Only ApiException is caught here; the failure goes out under STR_FAILED with the
                // exception's message.
                Utils.sendMsg(Config.STR_FAILED, "华为注册失败 " + e.getMessage(), Config.FAILED, Config.TYPE_HUAWEI);
            }
        }).start();
    }

    private String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing meta-data bundle or a missing key both yield null.
            String value = meta == null ? null : meta.getString("com.huawei.hms.client.appid");
            // Strips the prefix, e.g. "appid=12345" becomes "12345"; a value without the prefix
            // comes back unchanged.
            return value == null ? null : value.replace("appid=", "");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
