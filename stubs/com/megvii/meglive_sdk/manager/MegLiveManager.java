/*
 * Stand-in for the Megvii FaceID SDK (com.megvii.meglive_sdk), a camera liveness check against Megvii's cloud, which
 * can't be had here. The pre-check accepts a non-empty biz token (1000); the detection itself reports that the
 * service is unavailable, so the page gets the SDK's failure path.
 */
package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    private static final int SUCCESS = 1000;
    private static final int ILLEGAL_PARAMETER = 1001;
    private static final int SERVICE_UNAVAILABLE = 3001;

    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private String token;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void setManifestPack(Context context, String packageName) {
    }

    public void setVerticalDetectionType(int type) {
    }

    public void preDetect(Context context, String bizToken, String language, String host, PreCallback callback) {
        callback.onPreStart();
        if (bizToken == null || bizToken.isEmpty()) {
            callback.onPreFinish(bizToken, ILLEGAL_PARAMETER, "ILLEGAL_PARAMETER");
        } else {
            token = bizToken;
            callback.onPreFinish(bizToken, SUCCESS, "");
        }
    }

    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(token, SERVICE_UNAVAILABLE, "FaceID service unavailable", null);
    }
}
