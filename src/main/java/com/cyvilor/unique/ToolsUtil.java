package com.cyvilor.unique;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ToolsUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * JPEG bytes of the bitmap, e.g. for a WeChat thumbnail (which must stay under 32 KB).
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
