/*
 * Stand-in for the Megvii FaceID SDK's detection screen: asks Android's image capture (ACTION_IMAGE_CAPTURE) for one
 * still and hands MegLiveManager its JPEG bytes as Base64, or NO_FRAME when none comes back.
 */
package com.megvii.meglive_sdk.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class DetectActivity extends Activity {
    private static final int REQUEST_FRAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra("android.intent.extras.CAMERA_FACING", 1), REQUEST_FRAME);
        } catch (ActivityNotFoundException e) {
            answer(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FRAME) {
            return;
        }
        Object frame = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? data.getExtras().get("data") : null;
        answer(frame instanceof Bitmap ? (Bitmap) frame : null);
    }

    private void answer(Bitmap frame) {
        if (frame == null) {
            MegLiveManager.getInstance().finishDetect(MegLiveManager.NO_FRAME, "no frame captured", null);
        } else {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            MegLiveManager.getInstance().finishDetect(MegLiveManager.SUCCESS, "",
                    Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        }
        finish();
    }
}
