// Stand-in for PictureSelector 2.x's selection options. Count, crop, compression and the recording limits
// are carried out; the options of the library's own picker screen (preview, camera tile, GIF badge, grid
// thumbnails, minimum video length) have no screen here and are accepted without effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final Activity mActivity;
    private final Intent mIntent;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private int mMaxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        mActivity = activity;
        mIntent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera);
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_FREE_STYLE, freeStyle);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, x).putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, y);
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_CROP_W, width).putExtra(PictureSelectorActivity.EXTRA_CROP_H, height);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        // In the library, videoMaxSecond limits which videos the picker lists. Here it only
        // becomes the camera's recording limit, and only when recordVideoSecond has not set one,
        // whichever of the two is called first.
        if (!mIntent.hasExtra(PictureSelectorActivity.EXTRA_RECORD_SECOND)) {
            mIntent.putExtra(PictureSelectorActivity.EXTRA_RECORD_SECOND, seconds);
        }
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_RECORD_SECOND, seconds);
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_VIDEO_QUALITY, quality);
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean preview) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean showCameraTile) {
        return this;
    }

    public PictureSelectionModel isGif(boolean showGif) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public void forResult(int requestCode) {
        int max = mSelectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, mMaxSelectNum);
        mIntent.putExtra(PictureSelectorActivity.EXTRA_MAX, max);
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
