/*
 * Extracts each entry of a zip stream under a target directory. Directory entries become folders;
 * file entries get their parent folders created and their bytes copied through one shared 8 KB
 * buffer.
 */
package com.cyvilor.weex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WXZipUtils {

    /**
     * 解压zip流到目标目录
     */
    public static void unZip(InputStream input, String targetPath) throws IOException {
        File targetDir = new File(targetPath);
        ZipInputStream zip = new ZipInputStream(input);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(targetDir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // A zip may list a file without a separate entry for its folder, so the parent chain
            // is created for every file.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                int len;
                // read returns -1 at the end of the current entry rather than the whole stream, so
                // each pass of this loop copies exactly one file.
                while ((len = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }
}
