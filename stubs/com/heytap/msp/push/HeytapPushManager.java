/*
 * Stand-in for the Heytap (OPPO) MSP push SDK 2.x entry point (a vendor cloud service): register answers
 * through ICallBackResultService with a registration id kept on the device; the status calls answer from
 * local state.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String PREFS = "heytap_push";
    private static final String KEY_REGISTER_ID = "register_id";
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private static ICallBackResultService sCallback;
    private static boolean sPaused;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        sContext = context.getApplicationContext();
        sCallback = callback;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            sMain.post(() -> callback.onRegister(-2, "appKey or appSecret is empty"));
            return;
        }
        String id = prefs().getString(KEY_REGISTER_ID, null);
        if (id == null) {
            // The registration id is made here on the device and kept in preferences, whereas the
            // real SDK gets it from the Heytap push service.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_REGISTER_ID, id).apply();
        }
        final String registerId = id;
        sMain.post(() -> callback.onRegister(0, registerId));
    }

    /**
     * Empty in this stub, while the real SDK asks the system for the notification permission.
     */
    public static void requestNotificationPermission() {
        // the system's prompt: nothing to do here
    }

    public static String getRegister() {
        return sContext == null ? null : prefs().getString(KEY_REGISTER_ID, null);
    }

    public static void setRegisterID(String registerId) {
        prefs().edit().putString(KEY_REGISTER_ID, registerId).apply();
    }

    public static void unRegister() {
        prefs().edit().remove(KEY_REGISTER_ID).apply();
        if (sCallback != null) {
            sMain.post(() -> sCallback.onUnRegister(0));
        }
    }

    public static void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, sContext.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static void getPushStatus() {
        if (sCallback != null) {
            final int status = sPaused ? 1 : 0;
            sMain.post(() -> sCallback.onGetPushStatus(0, status));
        }
    }

    public static void getNotificationStatus() {
        if (sCallback != null) {
            final int status = NotificationManagerCompat.from(sContext).areNotificationsEnabled() ? 0 : 1;
            sMain.post(() -> sCallback.onGetNotificationStatus(0, status));
        }
    }

    /**
     * Only sets a flag that getPushStatus reports, while the real SDK asks the push service to
     * stop delivering.
     */
    public static void pausePush() {
        sPaused = true;
    }

    public static void resumePush() {
        sPaused = false;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
