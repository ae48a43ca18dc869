// Stand-in for PictureSelector 2.x's file provider: hands the camera app the file to shoot into.
package com.luck.picture.lib;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
    static String authority(android.content.Context context) {
        return context.getPackageName() + ".picture.fileprovider";
    }
}
