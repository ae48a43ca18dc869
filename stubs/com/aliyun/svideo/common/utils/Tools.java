// Stand-in for the Aliyun short-video common Tools: keeps the application context the video tools work with.
package com.aliyun.svideo.common.utils;

import android.content.Context;

public final class Tools {
    private static final Tools INSTANCE = new Tools();
    private Context mContext;

    public static Tools getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
