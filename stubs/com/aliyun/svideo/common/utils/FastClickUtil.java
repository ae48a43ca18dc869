// Stand-in for the Aliyun short-video common FastClickUtil: tells a repeated start of the same screen within
// a short interval.
package com.aliyun.svideo.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class FastClickUtil {
    private static final long INTERVAL_MS = 1000;
    private static final Map<String, Long> LAST = new HashMap<>();

    private FastClickUtil() {
    }

    /** True when the screen named by tag was started less than a second ago; records this start otherwise. */
    public static synchronized boolean isFastClickActivity(String tag) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(tag);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        LAST.put(tag, now);
        return false;
    }
}
