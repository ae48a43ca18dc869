// Stand-in for PictureSelector 2.x's PictureFileUtils: a new file for a shot picture or video in the app's
// own pictures / movies folder.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /**
     * @param type             PictureConfig.TYPE_IMAGE or TYPE_VIDEO
     * @param outCameraDirectory folder to use instead of the app's pictures / movies folder, or null
     * @param format           file suffix (".jpg", ".mp4"), or null for the type's own
     */
    public static File createCameraFile(Context context, int type, String outCameraDirectory, String format) {
        boolean video = type == PictureConfig.TYPE_VIDEO;
        File dir;
        if (!TextUtils.isEmpty(outCameraDirectory)) {
            dir = new File(outCameraDirectory);
        } else {
            dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), video ? "Movies" : "Pictures");
            }
        }
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        String suffix = !TextUtils.isEmpty(format) ? format : (video ? ".mp4" : ".jpg");
        return new File(dir, (video ? "VID_" : "IMG_") + stamp + suffix);
    }
}
