/*
 * Holds two helpers with no shared state: one reads a whole file into memory, the other takes a
 * frame from a video and saves it as a JPEG file.
 */
package com.cyvilor.weex.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.tools.PictureFileUtils
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FileUtils {
    companion object {
        @Throws(IOException::class)
        fun fileToByteArray(file: File): ByteArray? {
            // A missing file gives null rather than an exception; otherwise the file is copied in
            // 1024-byte chunks until read returns -1.
            if (!file.exists()) {
                return null
            }
            val ins = FileInputStream(file)
            val bos = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val len = ins.read(buffer)
                if (len == -1) {
                    break
                }
                bos.write(buffer, 0, len)
            }
            bos.close()
            ins.close()
            return bos.toByteArray()
        }

        @Throws(IOException::class)
        fun getThumbnail(context: Context, videoPath: String?): File? {
            if (TextUtils.isEmpty(videoPath)) {
                return null
            }
            val retriever = MediaMetadataRetriever()
            var file: File? = null
            try {
                val bmp: Bitmap
                // The video path becomes a content Uri under the authority packageName +
                // ".weex.fileprovider". If that provider does not cover the path, getUriForFile
                // throws IllegalArgumentException, which is caught below, and null is returned.
                val videoURI = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".weex.fileprovider",
                    File(videoPath)
                )
                retriever.setDataSource(context, videoURI)
                bmp = retriever.getFrameAtTime()
                // The frame goes into a new image file from PictureFileUtils, written as JPEG at
                // quality 60.
                file = PictureFileUtils.createCameraFile(context, PictureConfig.TYPE_IMAGE, null, null)
                val bos = BufferedOutputStream(FileOutputStream(file))
                bmp.compress(Bitmap.CompressFormat.JPEG, 60, bos)
                bos.flush()
                bos.close()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } finally {
                // release runs on every path and its own failure is only logged, so the method
                // still returns whatever file was made.
                try {
                    retriever.release()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
            }
            return file
        }
    }
}
