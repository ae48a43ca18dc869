/*
 * Shrinks an image file to fit a maximum width and height without ever enlarging it, then writes
 * it in a chosen format and quality into a destination folder. compressToFile first reads only the
 * bounds, then decodes at a power-of-two sample size that stays at or above the target size, and
 * finally scales to the exact target before writing. The setters return the instance so settings
 * can be chained before the call.
 */
package com.cyvilor.weex.utils.imageCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 按最大宽高缩放后以指定格式和质量写入目标目录
 */
public class Compressor {
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    public Compressor(Context context) {
        // By default output goes to an images folder in the app cache, which is created on the
        // first write.
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    public File compressToFile(File imageFile, String compressedFileName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // A bounds-only decode reports no size for a file it cannot read as an image, so that case
        // becomes an IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + imageFile);
        }
        // Kept aside because the full decode overwrites outWidth and outHeight with the sampled
        // size.
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        // The smaller ratio keeps the aspect and fits both limits, and the cap at 1 prevents
        // enlarging. A 2448×3264 photo gives min(0.25, 0.25) = 0.25, so the target is 612×816.
        float scale = Math.min(1f, Math.min((float) maxWidth / options.outWidth, (float) maxHeight / options.outHeight));
        options.inSampleSize = 1;
        // Doubles only while one more halving still reaches the target on both sides. For 2448
        // wide at scale 0.25, 2448/2 = 1224 and 2448/4 = 612 both reach 612, so the sample size
        // becomes 4; 2448/8 = 306 falls short and ends the loop.
        while (options.outWidth / (options.inSampleSize * 2) >= options.outWidth * scale
                && options.outHeight / (options.inSampleSize * 2) >= options.outHeight * scale) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap sampled = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (sampled == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        // Computed from the source size rather than the sampled bitmap, and never below 1 pixel,
        // so even tiny scales give a valid bitmap.
        int width = Math.max(1, Math.round(sourceWidth * scale));
        int height = Math.max(1, Math.round(sourceHeight * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, width, height, true);
        File file = new File(destinationDirectoryPath, compressedFileName);
        File parent = file.getParentFile();
        // Creates the folder only when it is missing; a failed mkdirs becomes an IOException here
        // instead of a failure later when the file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(compressFormat, quality, out);
        }
        return file;
    }
}
