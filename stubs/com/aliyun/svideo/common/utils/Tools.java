// Stand-in for the Aliyun short-video common Tools: init is called at start-up; nothing here reads the context back.
package com.aliyun.svideo.common.utils;

import android.content.Context;

public final class Tools {
    private static final Tools INSTANCE = new Tools();

    public static Tools getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
