/*
 * Stand-in for the Weex SDK (com.taobao.weex): the engine's environment. The debug flags are held for the app;
 * sDynamicMode + sDynamicUrl make every renderByUrl render that URL instead.
 */
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl;
    public static boolean sDebugServerConnectable;
    public static boolean sDynamicMode;
    public static String sDynamicUrl;

    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
