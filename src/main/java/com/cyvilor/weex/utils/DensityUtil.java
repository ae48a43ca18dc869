/*
 * Screen size in pixels from the display metrics of WXUtils' stored context, so WXUtils.init must
 * run first.
 */
package com.cyvilor.weex.utils;

public class DensityUtil {
    public static int getScreenWidth() {
        return WXUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return WXUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
