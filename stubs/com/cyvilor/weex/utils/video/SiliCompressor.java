/*
 * Stand-in for SiliCompressor's video compressor (the library the app copied into this package): re-encoding
 * video is out of reach here, so compressVideo writes the source unchanged as VIDEO_<source name>.mp4 in the
 * destination folder and returns its path (a missing file when the copy fails).
 */
package com.cyvilor.weex.utils.video;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SiliCompressor {
    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File src = new File(videoFilePath);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(destinationDir, "VIDEO_" + (dot > 0 ? name.substring(0, dot) : name) + ".mp4");
        try {
            Files.copy(src.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            out.delete();
        }
        return out.getPath();
    }
}
