/*
 * Shrinks a picture file on disk and hands it back as a Base64 string of JPEG bytes, either as a
 * return value or through an ImageCompressListener. Both compressEncryptImage overloads share one
 * lazily built Compressor, whose output feeds encodePicture, while getReadableFileSize only
 * formats byte counts for the timing log. The shared compressor keeps whatever limits were set by
 * the first overload called (500 or 600 pixels), so the call order decides the size limit for the
 * whole process.
 */
package com.cyvilor.weex.utils.imageCrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyvilor.weex.WXApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

/**
 * Process-wide singleton, so every caller reuses the same cached compressor and destination
 * directory.
 */
public class ImageCompressManager {

    private static ImageCompressManager sInstance;
    private Compressor mCompressor;

    private ImageCompressManager() {
    }

    public static ImageCompressManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageCompressManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageCompressManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the Base64 string, or null when compressing or encoding throws, since the catch
     * below swallows the exception.
     */
    public String compressEncryptImage(String path) {
        //初始化compressor
        if (mCompressor == null) {
            mCompressor = new Compressor(WXApplication.getInstance())
                    .setMaxWidth(500)
                    .setMaxHeight(500)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString() + "/image");
        }
        try {
            long startTime = System.currentTimeMillis();
            // The fixed name "image.jpg" means each call here writes over the previous output file
            // in the destination directory.
            File compressedFile = mCompressor.compressToFile(new File(path), "image.jpg");
            //返回压缩并Base64编码后的字符串
            String encodePic = encodePicture(compressedFile.getAbsolutePath());
            // Sizes are whole kilobytes by integer division, so anything under 1024 bytes logs as
            // 0kb.
            Log.e("image", "图片大小》》》》》》》》文件" + compressedFile.length() / 1024 + "kb" + ">>>>>>>>>>>>>>>字符串》》》》》》"
                    + encodePic.length() / 1024 + "kb");
            long costTime = System.currentTimeMillis() - startTime;
            Log.e("image", "Compress cost time: " + costTime + " ms"
                    + ", File length: " + getReadableFileSize(compressedFile.length())
                    + ", File path: " + compressedFile.getAbsolutePath()
                    + ", Picture path: " + path);
            return encodePic;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports through the listener rather than a return value; a null listener makes the work run
     * with no result delivered.
     */
    public void compressEncryptImage(String filePath, ImageCompressListener listener) {
        if (mCompressor == null) {
            mCompressor = new Compressor(WXApplication.getInstance())
                    .setMaxWidth(600)
                    .setMaxHeight(600)
                    .setQuality(100)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().toString() + "/image");
        }
        try {
            long startTime = System.currentTimeMillis();
            // Adding the start time in milliseconds to the name gives each call its own output
            // file, unlike the fixed name in the other overload.
            File compressedFile = mCompressor.compressToFile(new File(filePath), "image" + startTime + ".jpg");
            //返回压缩并Base64编码后的字符串
            String encodePic = encodePicture(compressedFile.getAbsolutePath());
            Log.e("image", "图片大小》》》》》》》》文件" + compressedFile.length() / 1024 + "kb" + ">>>>>>>>>>>>>>>字符串》》》》》》"
                    + encodePic.length() / 1024 + "kb");
            long costTime = System.currentTimeMillis() - startTime;
            Log.e("image", "Compress cost time: " + costTime + " ms"
                    + ", File length: " + getReadableFileSize(compressedFile.length())
                    + ", File path: " + compressedFile.getAbsolutePath()
                    + ", Picture path: " + filePath);
            if (listener != null) {
                listener.onCompressEncryptSuccess(encodePic, compressedFile);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // As the other overload returns null, a failure reaches the listener as null data.
            if (listener != null) {
                listener.onCompressEncryptSuccess(null, null);
            }
        }
    }

    /**
     * Returns null for a null or empty path, otherwise decodes the file to a Bitmap and re-encodes
     * it as JPEG at quality 100. The Base64 string therefore encodes this re-encoded stream, not
     * the file's own bytes.
     */
    public static String encodePicture(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Log.e("image", ">>>>>>>>>>>>>>>>>>>bitmap>>>>" + bytes.length / 1024 + "kb");

        // Base64.DEFAULT wraps the output with line breaks, which are kept in the returned string.
        byte[] encode = Base64.encode(bytes, Base64.DEFAULT);

        return new String(encode);
    }

    /**
     * Returns "0" for zero or negative sizes; otherwise picks a 1024-based unit from the base-1024
     * logarithm. Example: 1536 gives log10(1536)/log10(1024) ≈ 1.06, truncated to 1, then
     * 1536/1024 = 1.5 formatted as "1.5 KB"; 500 gives group 0 and "500 B".
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

}
