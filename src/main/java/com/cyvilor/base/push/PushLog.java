/*
 * Logs under one fixed tag. Debug and info messages appear only after setDebug(true), while error
 * messages are always written.
 */
package com.cyvilor.base.push;

import android.util.Log;

/**
 * 推送日志，com.cyvilor.utils.PushLog 是同一个类的另一个名字
 */
public class PushLog {
    private static final String TAG = "CMPush";
    private static boolean debug = false;

    /**
     * Protected rather than private so that com.cyvilor.utils.PushLog can extend it.
     */
    protected PushLog() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
