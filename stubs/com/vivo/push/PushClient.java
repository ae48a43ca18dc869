/*
 * Stand-in for the vivo push SDK client (a vendor cloud service): turnOnPush answers through the listener
 * and getRegId then gives a registration id kept on the device. Like the SDK it reads the app id and
 * key from the manifest meta-data com.vivo.push.app_id / com.vivo.push.api_key.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
    private static volatile PushClient sInstance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushClient.class) {
                if (sInstance == null) {
                    sInstance = new PushClient(context);
                }
            }
        }
        return sInstance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = 0;
        if (!initialized) {
            state = 101;
        } else if (!hasAppConfig()) {
            state = 1002;
        } else if (getRegId() == null) {
            // The registration id is a random id made on the device, unlike the vivo SDK, where it
            // is issued by the vivo push server.
            prefs().edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final int result = state;
        main.post(() -> listener.onStateChanged(result));
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        final int state = getRegId() == null ? 101 : 0;
        if (state == 0) {
            // The alias is only stored on the device; the vivo SDK binds it on the vivo push
            // server.
            prefs().edit().putString("alias", alias).apply();
        }
        main.post(() -> listener.onStateChanged(state));
    }

    private boolean hasAppConfig() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.get("com.vivo.push.app_id") != null
                    && meta.get("com.vivo.push.api_key") != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }
}
