package com.cyvilor.weex.utils;

public class WXConstants {
    /** The update APK waiting for the storage permission. */
    public static String DOWNLOAD_URL;
}
