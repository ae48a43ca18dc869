/*
 * Stand-in for SiliCompressor's video compressor (the library the app copied into this package): re-encoding
 * video is out of reach here, so compressVideo writes the source unchanged as a new mp4 in the destination
 * folder and returns its path (a missing file when the copy fails).
 */
package com.cyvilor.weex.utils.video;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;

public class SiliCompressor {
    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File out = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(new File(videoFilePath).toPath(), out.toPath());
        } catch (IOException e) {
            out.delete();
        }
        return out.getPath();
    }
}
