// Stand-in for lib_zxing's CaptureFragment (the scan screen). The camera is a plain stand-in: the frame comes
// from Android's still capture (ACTION_IMAGE_CAPTURE, the preview bitmap it hands back under "data"); it is
// decoded for real with zxing core and the text goes to the AnalyzeCallback.
package com.uuzuche.lib_zxing.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {
    private static final int REQUEST_FRAME = 0x2A;

    private CodeUtils.AnalyzeCallback mAnalyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty black view stands in for the screen, unlike lib_zxing's fragment, which shows a
        // live camera surface with a viewfinder overlay here.
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FRAME);
            } catch (ActivityNotFoundException e) {
                failed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FRAME) {
            return;
        }
        Object frame = resultCode == android.app.Activity.RESULT_OK && data != null && data.getExtras() != null
                ? data.getExtras().get("data") : null;
        String text = frame instanceof Bitmap ? decode((Bitmap) frame) : null;
        if (text == null) {
            failed();
        } else if (mAnalyzeCallback != null) {
            mAnalyzeCallback.onAnalyzeSuccess((Bitmap) frame, text);
        }
    }

    private void failed() {
        if (mAnalyzeCallback != null) {
            mAnalyzeCallback.onAnalyzeFailed();
        }
    }

    /** The frame scaled down to the screen (as the preview would be), binarised and read as a QR or bar code. */
    static String decode(Bitmap frame) {
        Bitmap bitmap = frame;
        int bound = Math.max(ZXingLibrary.screenWidth, ZXingLibrary.screenHeight);
        int side = Math.max(frame.getWidth(), frame.getHeight());
        if (bound > 0 && side > bound) {
            float scale = (float) bound / side;
            bitmap = Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
