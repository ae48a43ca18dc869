/*
 * Static helpers around the application context stored by init: app info, network state,
 * resources, base64 image conversion, running services and a saved order list. Methods without a
 * Context argument read sContext and throw if init has not run. The order list is kept as a JSON
 * array of strings under saved_order_list in WXSharedPreferenceUtil; it is read into a fresh
 * mutable list and always written back whole.
 */
package com.cyvilor.weex.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WXUtils {
    private static final String KEY_SAVED_ORDER_LIST = "saved_order_list";

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /** Called by the application when it starts: the members without a Context argument use it. */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed, so the static field never
        // holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package that cannot be found.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isNetworkEnable() {
        // A missing ConnectivityManager or no active network reads as offline.
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppName() {
        return sContext.getApplicationInfo().loadLabel(sContext.getPackageManager()).toString();
    }

    public static boolean isInstallApp(String packageName) {
        try {
            sContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The id of the app's drawable with that name, 0 when there is none. */
    public static int getDrawableId(String name) {
        return sContext.getResources().getIdentifier(name, "drawable", sContext.getPackageName());
    }

    /** The app's logo, the placeholder of images still loading. */
    public static int getDrawableIdByPackage() {
        return getDrawableId("wx_icon_logo_about_us");
    }

    public static int dip2px(int dp) {
        // Adds 0.5 before truncating to round to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // px.
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Decodes base64 image data, with or without a "data:image/...;base64," prefix; null when it is not an image. */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(",");
        // Only the part after the first comma is kept for a data: URI; a string without that
        // prefix is decoded whole.
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, caught below;
            // decodeByteArray returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect; NO_WRAP keeps the output on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8 getRunningServices lists only this app's own services, so other apps'
        // class names are not found there.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The orders already announced, newest first (a mutable list). */
    public static List<String> getSavedOrderList() {
        String json = WXSharedPreferenceUtil.getInstance().getString(KEY_SAVED_ORDER_LIST);
        // An empty stored value, or the JSON null, gives null here and then an empty list.
        List<String> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        // Copies into a new ArrayList so the caller can add and remove freely.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void saveOrderList(List<String> orderList) {
        // Replaces the whole stored list; a null list is written as JSON null, which
        // getSavedOrderList reads back as empty.
        WXSharedPreferenceUtil.getInstance().putString(KEY_SAVED_ORDER_LIST, new Gson().toJson(orderList));
    }
}
