/*
 * Stand-in for the Megvii FaceID SDK (com.megvii.meglive_sdk), a camera liveness check against Megvii's cloud, which
 * can't be had here. The pre-check accepts a non-empty biz token (1000); the detection takes one still through
 * Android's image capture on a small screen of its own (DetectActivity) and answers 1000 with the captured frame's
 * JPEG bytes as Base64, or NO_FRAME when the capture is cancelled or returns nothing. No liveness is judged.
 */
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.content.Intent;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    static final int SUCCESS = 1000;
    private static final int ILLEGAL_PARAMETER = 1001;
    static final int NO_FRAME = 4001;

    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private String token;
    private Context context;
    private DetectCallback detectCallback;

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
            this.context = context.getApplicationContext();
            callback.onPreFinish(bizToken, SUCCESS, "");
        }
    }

    public void startDetect(DetectCallback callback) {
        detectCallback = callback;
        context.startActivity(new Intent(context, DetectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The capture screen's answer, handed once to the callback given to startDetect. */
    void finishDetect(int errorCode, String errorMessage, String data) {
        DetectCallback callback = detectCallback;
        detectCallback = null;
        if (callback != null) {
            callback.onDetectFinish(token, errorCode, errorMessage, data);
        }
    }
}
