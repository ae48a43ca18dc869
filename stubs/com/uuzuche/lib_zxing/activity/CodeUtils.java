// Stand-in for lib_zxing's CodeUtils: the result keys of a scan and the callback of the capture screen.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public final class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private CodeUtils() {
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
