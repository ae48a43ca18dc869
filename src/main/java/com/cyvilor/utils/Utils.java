/*
 * Push helpers built on one stored application context and handler, which init must set first.
 * They cover notification permission checks and settings screens, and checks and requests for
 * battery optimisation exemption. sendMsg packs a key/value result into a Message for the stored
 * handler. The two battery methods use the stored context, so they also depend on init.
 */
package com.cyvilor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static Handler sHandler;

    /**
     * 保存 Application 和 PushManager 的 Handler，sendMsg 发往该 Handler
     */
    public static void init(Context context, Handler handler) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold an Activity.
        sContext = context.getApplicationContext();
        sHandler = handler;
    }

    /**
     * 通知权限是否打开
     */
    public static boolean isPermissionOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置
     */
    public static void openPermissionSetting(Context context) {
        Intent intent;
        // From Android O the app's own notification settings page exists. Older versions fall back
        // to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        startActivity(context, intent);
    }

    /**
     * 是否已在电池优化白名单中
     */
    public static boolean isIgnoringBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M there is no battery optimisation, so the app counts as already
            // exempt.
            return true;
        }
        PowerManager powerManager = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is reported as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(sContext.getPackageName());
    }

    /**
     * 请求加入电池优化白名单
     */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + sContext.getPackageName()));
        startActivity(sContext, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // NEW_TASK is needed because the context may be the application context. Any failure,
            // such as no activity handling the intent, is only logged.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            PushLog.e("startActivity failed: " + e.getMessage());
        }
    }

    /**
     * 发往 PushManager：what 为结果码（Config），arg1 为通道，Bundle 为 {key: value}
     */
    public static void sendMsg(String key, String value, int what, int channel) {
        if (sHandler == null) {
            PushLog.e("sendMsg before init, dropped: " + key + "=" + value);
            return;
        }
        // obtainMessage takes a pooled Message already targeted at sHandler, and the channel and
        // Bundle are attached before it is sent.
        Message message = sHandler.obtainMessage(what);
        message.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        message.setData(bundle);
        sHandler.sendMessage(message);
    }
}
