/*
 * A one-method callback that hands its implementer an encodePic string and a File.
 */
package com.cyvilor.weex.utils.imageCrop;

import java.io.File;

public interface ImageCompressListener {
    void onCompressEncryptSuccess(String encodePic, File file);
}
