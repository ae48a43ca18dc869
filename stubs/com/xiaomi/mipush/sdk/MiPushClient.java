/*
 * Stand-in for the Xiaomi MiPush client SDK (a vendor cloud service): registerPush answers through the
 * app's PushMessageReceiver (the broadcast the MiPush service sends) with a registration id kept on
 * the device.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "reg_id";

    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 70000001L)
                    .putExtra(PushMessageReceiver.EXTRA_REASON, "appId or appKey is empty");
        } else {
            String regId = getRegId(context);
            if (regId == null) {
                // The registration id is a random id made and kept on the device, unlike MiPush,
                // where its server issues it.
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs(context).edit().putString(KEY_REG_ID, regId).apply();
            }
            intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, (long) ErrorCode.SUCCESS)
                    .putExtra(PushMessageReceiver.EXTRA_ARGUMENT, regId);
        }
        context.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        // Only the alias is stored and the category is ignored; MiPush sends it to its server and
        // reports the command result to the app's PushMessageReceiver.
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(KEY_REG_ID).apply();
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("disabled", false).apply();
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("disabled", true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
