// Stand-in for PictureSelector 2.x's picker screen: asks Android's picker (ACTION_GET_CONTENT) or camera
// (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE), copies what comes back into the app's own folders, crops and
// compresses pictures as the options ask, and answers RESULT_OK with the LocalMedia list that
// PictureSelector.obtainMultipleResult reads (RESULT_CANCELED when nothing was picked).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max_select_num";
    static final String EXTRA_CROP = "enable_crop";
    static final String EXTRA_FREE_STYLE = "free_style_crop";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_CROP_W = "crop_w";
    static final String EXTRA_CROP_H = "crop_h";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_RECORD_SECOND = "record_second";
    static final String EXTRA_VIDEO_QUALITY = "video_quality";

    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final int REQUEST_SYSTEM = 0x51;
    private static final int COMPRESS_MAX_SIDE = 1280;

    private File mCameraFile;
    private int mFileCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String kept = savedInstanceState.getString(STATE_CAMERA_FILE);
            mCameraFile = kept == null ? null : new File(kept);
            return;
        }
        try {
            startActivityForResult(isCamera() ? cameraIntent() : galleryIntent(), REQUEST_SYSTEM);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    private boolean isCamera() {
        return getIntent().getBooleanExtra(EXTRA_CAMERA, false);
    }

    private boolean isVideo() {
        return getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureConfig.TYPE_IMAGE) == PictureConfig.TYPE_VIDEO;
    }

    private Intent cameraIntent() {
        Intent intent = new Intent(isVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraFile = PictureFileUtils.createCameraFile(this, isVideo() ? PictureConfig.TYPE_VIDEO : PictureConfig.TYPE_IMAGE, null, null);
        Uri output = PictureFileProvider.getUriForFile(this, PictureFileProvider.authority(this), mCameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isVideo()) {
            int seconds = getIntent().getIntExtra(EXTRA_RECORD_SECOND, 0);
            if (seconds > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
            }
            if (getIntent().hasExtra(EXTRA_VIDEO_QUALITY)) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, getIntent().getIntExtra(EXTRA_VIDEO_QUALITY, 1));
            }
        }
        return intent;
    }

    private Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(isVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            try {
                for (File file : isCamera() ? shot(data) : picked(data)) {
                    result.add(media(file));
                }
            } catch (IOException e) {
                e.printStackTrace();
                result.clear();
            }
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, result));
        }
        finish();
    }

    /** The camera wrote into mCameraFile; some camera apps only hand back a thumbnail or a content Uri. */
    private List<File> shot(Intent data) throws IOException {
        List<File> files = new ArrayList<>();
        if (mCameraFile != null && mCameraFile.length() > 0) {
            files.add(mCameraFile);
        } else if (data != null && data.getData() != null) {
            files.add(copy(data.getData()));
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File file = mCameraFile != null ? mCameraFile : newFile(".jpg");
            writeJpeg((Bitmap) data.getExtras().get("data"), file, 100);
            files.add(file);
        }
        return files;
    }

    private List<File> picked(Intent data) throws IOException {
        List<File> files = new ArrayList<>();
        if (data == null) {
            return files;
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Android's picker has no count limit, so items past the maximum are dropped without
            // notice, where the library's own grid stops the user at the limit. With max 3 and 5
            // items picked, the first 3 are kept.
            for (int i = 0; i < clip.getItemCount() && files.size() < max; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    files.add(copy(clip.getItemAt(i).getUri()));
                }
            }
        } else if (data.getData() != null) {
            files.add(copy(data.getData()));
        }
        return files;
    }

    private LocalMedia media(File file) throws IOException {
        LocalMedia media = new LocalMedia(file.getAbsolutePath());
        if (isVideo()) {
            return media;
        }
        if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
            media.setCutPath(crop(file));
        }
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
            media.setCompressPath(compress(media.getCutPath() != null ? new File(media.getCutPath()) : file));
        }
        return media;
    }

    /** The largest centred box of the asked ratio (the whole picture for a free-style box), fit into cropWH. */
    private String crop(File file) throws IOException {
        Bitmap src = decode(file, 1);
        int w = src.getWidth();
        int h = src.getHeight();
        int ax = getIntent().getIntExtra(EXTRA_ASPECT_X, 0);
        int ay = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
        int cw = w;
        int ch = h;
        if (!getIntent().getBooleanExtra(EXTRA_FREE_STYLE, false) && ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) {
                cw = Math.max(1, h * ax / ay);
            } else {
                ch = Math.max(1, w * ay / ax);
            }
        }
        // No crop screen is shown, unlike the library's uCrop step where the user moves the box. A
        // 4000x3000 picture at 1:1 gives cw 3000 and a box starting at x 500, and a cropWH of
        // 500x500 then scales it by 1/6 to 500x500.
        Bitmap box = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        int maxW = getIntent().getIntExtra(EXTRA_CROP_W, 0);
        int maxH = getIntent().getIntExtra(EXTRA_CROP_H, 0);
        if (maxW > 0 && maxH > 0 && (cw > maxW || ch > maxH)) {
            float scale = Math.min((float) maxW / cw, (float) maxH / ch);
            box = Bitmap.createScaledBitmap(box, Math.max(1, Math.round(cw * scale)), Math.max(1, Math.round(ch * scale)), true);
        }
        File out = newFile(".jpg");
        writeJpeg(box, out, 90);
        return out.getAbsolutePath();
    }

    /** Down-sampled to at most COMPRESS_MAX_SIDE pixels a side and saved as a JPEG of quality 80. */
    private String compress(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // Compression is a fixed down-sample and re-encode, not the library's Luban step. For a
        // 4000x3000 picture, sample stops at 4, since 4000/2 is 2000 and 4000/4 is 1000, so the
        // picture decodes at 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        File out = newFile(".jpg");
        writeJpeg(decode(file, sample), out, 80);
        return out.getAbsolutePath();
    }

    private static Bitmap decode(File file, int sample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
    }

    private File copy(Uri uri) throws IOException {
        String type = getContentResolver().getType(uri);
        String suffix = isVideo() ? ".mp4" : (type != null && type.endsWith("png") ? ".png" : ".jpg");
        File out = newFile(suffix);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        return out;
    }

    private File newFile(String suffix) {
        File base = PictureFileUtils.createCameraFile(this, isVideo() ? PictureConfig.TYPE_VIDEO : PictureConfig.TYPE_IMAGE, null, suffix);
        return new File(base.getParentFile(), base.getName().replace(suffix, "_" + (mFileCount++) + suffix));
    }
}
