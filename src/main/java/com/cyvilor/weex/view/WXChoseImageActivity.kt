/*
 * Opens the picture selector as a camera or a gallery, depending on the way extra, and reports the
 * chosen images to a JS callback held in a static field that must be set before launch. Each
 * result file is read back to bytes and encoded as unwrapped Base64. The callback gets an empty
 * list when the pick is cancelled and is cleared after that one use.
 */
package com.cyvilor.weex.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.cyvilor.weex.utils.FileUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.taobao.weex.bridge.JSCallback
import java.io.File

/**
 * 选择照片（way 1 相册，2 拍照），以 base64 字符串数组回调给 JS
 */
class WXChoseImageActivity : Activity() {

    companion object {
        var callback: JSCallback? = null
        private const val REQUEST_PICTURE = 0x110
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With saved state the selector has already been launched once, so it is not opened a
        // second time.
        if (savedInstanceState != null) {
            return
        }
        // num 有的调用方以 String 传入，有的以 Int 传入
        val num = intent.extras?.get("num")?.toString()?.toIntOrNull() ?: 1
        val selector = PictureSelector.create(this)
        // Any way other than 2, including a missing extra, opens the gallery; the camera branch
        // does not use num.
        val model = if (intent.getIntExtra("way", 1) == 2) {
            selector.openCamera(PictureMimeType.ofImage())
        } else {
            selector.openGallery(PictureMimeType.ofImage())
                .selectionMode(if (num > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE)
                .maxSelectNum(num)
        }
        model.enableCrop(isOn(intent.getStringExtra("edit")))
            .freeStyleCropEnabled(isOn(intent.getStringExtra("movableCropBoxCustomRatio")))
            .compress(true)
            .forResult(REQUEST_PICTURE)
    }

    /**
     * "1" or "true" in any letter case is on; null or anything else is off.
     */
    private fun isOn(value: String?) = value == "1" || value.equals("true", true)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICTURE) {
            return
        }
        val images = ArrayList<String>()
        if (resultCode == RESULT_OK) {
            for (media in PictureSelector.obtainMultipleResult(data)) {
                // Prefers the compressed file, then the cropped one, then the original path.
                val path = media.compressPath ?: media.cutPath ?: media.path
                // A null result from fileToByteArray drops that image, so the list can be shorter
                // than the selection. NO_WRAP keeps each string free of line breaks.
                FileUtils.fileToByteArray(File(path))?.let {
                    images.add(Base64.encodeToString(it, Base64.NO_WRAP))
                }
            }
        }
        callback?.invoke(images)
        // Cleared so a later result cannot be reported to a stale callback.
        callback = null
        finish()
    }
}
