/*
 * Asks for camera and storage permission. Once both are granted, it shows a photo-choice dialog
 * whose camera and album buttons each launch PictureSelector for an image or a video. Both buttons
 * use the same 4:3 crop and compression settings and send the pick back to this activity under
 * requestCode. The cancel button only closes the dialog, and a denial only shows a toast. The
 * returned Disposable belongs to the permission subscription, so disposing it before the answer
 * arrives keeps the dialog from appearing.
 */
package com.cyvilor.weex.utils

import android.Manifest
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.dialog.ChoosePhotoDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.permissions.RxPermissions
import io.reactivex.disposables.Disposable

/**
 * Default request code for selectPicture; results from either picker come back tagged with this
 * value unless the caller passes another.
 */
const val REQUEST_ALBUM = 0x102

/**
 * @param requestCode 请求码
 * @param enableCrop  是否需要裁剪
 */
fun FragmentActivity.selectPicture(
    isVideo: Boolean = false, requestCode: Int = REQUEST_ALBUM,
    enableCrop: Boolean = false,
    blockCancel: (() -> Unit)? = null
): Disposable? =
    RxPermissions(this)
        .request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        .subscribe { granted ->
            if (granted) {
                // Touches outside the dialog do not close it, so only its three buttons do.
                val choosePhotoDialog: ChoosePhotoDialog = ChoosePhotoDialog().setOutsideCancelable(false)
                // The camera path crops only when enableCrop is set; 1000x750 matches the 4:3
                // ratio (1000 / 750 = 4 / 3), and with free-style cropping off that ratio is kept.
                choosePhotoDialog.setOnCameraClickListener {
                    PictureSelector.create(this@selectPicture)
                        .openCamera(
                            if (isVideo) {
                                PictureMimeType.ofVideo()
                            } else {
                                PictureMimeType.ofImage()
                            }
                        )
                        .enableCrop(enableCrop)
                        .previewImage(true)
                        .freeStyleCropEnabled(false)
                        .withAspectRatio(4, 3)
                        .cropWH(1000, 750)
                        .compress(true)
                        .forResult(requestCode)
                    // Closing right after forResult leaves the picker in front, and the
                    // allowing-state-loss form does not throw if the activity state has already
                    // been saved.
                    it.dismissAllowingStateLoss()
                }.setOnAlbumClickListener {
                    // The album path allows a single selection and hides the preview, and
                    // isCamera(true) still offers a capture entry inside the gallery. Crop and
                    // compression settings match the camera path.
                    PictureSelector.create(this@selectPicture)
                        .openGallery(
                            if (isVideo) {
                                PictureMimeType.ofVideo()
                            } else {
                                PictureMimeType.ofImage()
                            }
                        )
                        .maxSelectNum(1)
                        .enableCrop(enableCrop)
                        .freeStyleCropEnabled(false)
                        .cropWH(1000, 750)
                        .withAspectRatio(4, 3)
                        .isCamera(true)
                        .previewImage(false)
                        .compress(true)
                        .forResult(requestCode)
                    it.dismissAllowingStateLoss()
                }.setOnCancelClickListener {
                    it.dismissAllowingStateLoss()
                    // blockCancel runs only for the cancel button, never when permission is
                    // denied.
                    blockCancel?.invoke()
                }
                choosePhotoDialog.show(
                    this@selectPicture.supportFragmentManager,
                    ChoosePhotoDialog::class.java.simpleName
                )
            } else {
                Toast.makeText(
                    WXApplication.getInstance(),
                    "获取权限失败, 请开启权限",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
