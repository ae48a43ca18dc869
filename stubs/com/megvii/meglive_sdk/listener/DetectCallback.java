/* Stand-in for the Megvii FaceID SDK (com.megvii.meglive_sdk): result of the liveness detection. */
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
