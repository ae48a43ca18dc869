/* Stand-in for the Megvii FaceID SDK (com.megvii.meglive_sdk): result of the pre-check. */
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
