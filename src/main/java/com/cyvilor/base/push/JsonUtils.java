/*
 * Copies a stream into memory chunk by chunk and decodes all the collected bytes in one step. This
 * way a multi-byte character split across two 1024-byte reads still decodes correctly.
 */
package com.cyvilor.base.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonUtils {

    /**
     * 读取整个流（UTF-8），失败时返回 null
     */
    public static String convertStreamToString(InputStream is) {
        // Declaring the caller's stream in try-with-resources closes it on success and on failure
        // alike.
        try (InputStream in = is; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
