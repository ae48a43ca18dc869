/*
 * getSize adds up the length of a file or, recursively, of all files under a folder, and
 * formatFileSize picks the largest unit the total reaches, with two decimals for every unit above
 * bytes.
 */
package com.cyvilor.weex.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {
    /** The size of a file, or of all files under a folder, as "B", "KB", "MB" or "GB". */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            // A missing path is not a directory and its length is 0, so it formats as 0B.
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that cannot be read; such a folder adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1023 stays 1023B with no decimals, while 1536 gives 1536 / 1024 = 1.50KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
