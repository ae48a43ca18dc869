/*
 * Reads the telephony device id where the system still allows it, and otherwise uses the
 * ANDROID_ID.
 */
package com.cyvilor.weex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class GetDeviceIdUtils {
    /** The IMEI where the system still gives it (before Android 10), else the ANDROID_ID. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // From Android 10 getDeviceId throws for ordinary apps, so it is only tried below Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (SecurityException ignored) {
            }
        }
        // A null or empty id, or a denied permission caught above, falls back to ANDROID_ID, which
        // getAndroidId turns into an empty string when null.
        return TextUtils.isEmpty(deviceId) ? WXUtils.getAndroidId(context) : deviceId;
    }
}
