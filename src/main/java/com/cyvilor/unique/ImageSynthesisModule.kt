/*
 * Builds a picture off-screen from a JSON description and either saves it as a JPEG in the camera
 * folder or returns it as a base64 string to the Weex JavaScript callback. imageSynthesisWithParam
 * parses the JSON into an ImageSynthesisBean, checks that a top activity exists and asks for
 * storage write permission. rxTaskImageSynthesis then runs performSaveShareImage on an IO thread
 * and passes the resulting string to the callback on the main thread. performSaveShareImage stacks
 * image and text views in a FrameLayout and rasterises it with viewToBitmap. Only one synthesis
 * runs at a time, because a new request or the activity's destruction disposes the shared
 * subscription.
 */
package com.cyvilor.unique

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.utils.WXUtils
import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ImageSynthesisModule : WXModule() {
    /**
     * Subscription of the synthesis now running, or null before the first one; once disposed, that
     * task's callback is not invoked.
     */
    private var mImgSynthesisDisposable: Disposable? = null
    /**
     * Returned to the callback only after the JPEG has been written and updateGallery has
     * returned.
     */
    private val SAVE_IMAGE_SUCCESS: String = "保存成功"
    /**
     * Reported for empty JSON, no top activity, denied permission, any error in the Rx chain and
     * any file write exception.
     */
    private val SAVE_IMAGE_FAILED: String = "保存失败"

    /**
     * Disposes a pending synthesis so its callback does not fire after the hosting activity is
     * gone.
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy()
        cancelRxTaskImageSynthesis()
    }

    /**
     * Runs on the main thread because the permission request below needs the foreground activity.
     */
    @JSMethod(uiThread = true)
    fun imageSynthesisWithParam(json: String?, callback: JSCallback) {
        if (TextUtils.isEmpty(json)) {
            callback.invoke(SAVE_IMAGE_FAILED)
            return
        }
        val imageSynthesisBean: ImageSynthesisBean = Gson().fromJson(json, ImageSynthesisBean::class.java)

        // The top activity is needed here for the permission dialog, and again later in
        // performSaveShareImage for display metrics.
        if (WXApplication.getInstance().topActivity == null) {
            callback.invoke(SAVE_IMAGE_FAILED)
            return
        }

        XXPermissions.with(WXApplication.getInstance().topActivity)
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermission {
                // Starts the synthesis whenever this callback fires, without checking isAll; only
                // one permission is requested.
                override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                    rxTaskImageSynthesis(imageSynthesisBean, callback)
                }

                override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                    callback.invoke(SAVE_IMAGE_FAILED)
                }
            })
    }

    /**
     * UNSPECIFIED specs let each child take its own layout params size. The frame wraps the
     * largest child plus its margins: a 750-wide background and a QR code at leftMargin 600 with
     * width 200 give width 800. layout() is needed because the view is never attached to a window,
     * and without bounds nothing would draw. A 0 width or height makes createBitmap throw, and
     * that reaches the Rx error handler.
     */
    private fun viewToBitmap(view: View): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val width: Int = view.getMeasuredWidth()
        val height: Int = view.getMeasuredHeight()
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight())
        val bitmap: Bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas: Canvas =Canvas(bitmap)
        view.draw(canvas)
        canvas.save()
        return bitmap
    }


    /**
     * Safe to call repeatedly and when no task has been started yet.
     */
    private fun cancelRxTaskImageSynthesis() {
        mImgSynthesisDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Cancels the previous task first, so only the latest request's callback fires. Any exception
     * thrown in performSaveShareImage becomes the failure string; this includes Glide load errors,
     * a missing activity and bitmap creation errors.
     */
    private fun rxTaskImageSynthesis(imageSynthesisBean: ImageSynthesisBean, callback: JSCallback) {
        cancelRxTaskImageSynthesis()
        mImgSynthesisDisposable =
            Observable.fromCallable { performSaveShareImage(imageSynthesisBean) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.invoke(it)
                }, {
                    callback.invoke(SAVE_IMAGE_FAILED)
                })
    }

    /**
     * Views are created with the application context on an IO thread and are only measured and
     * drawn, never shown. The order of addView calls is the layer order, with later views on top:
     * background, mask, QR code, title, title info, then content. The result is either a status
     * message or the base64 image.
     */
    private fun performSaveShareImage(imageSynthesisBean: ImageSynthesisBean): String {
        val ctx: Context = WXApplication.getInstance()
        val flRootView: FrameLayout = FrameLayout(ctx)
        flRootView.layoutParams = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // The background is sized exactly to the bean's width and height, so it sets the picture
        // size unless an overlay extends past it. CENTER_CROP fills that box and crops the
        // overflow.
        val ivBackGround: ImageView = ImageView(ctx);
        val shareViewLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            imageSynthesisBean.width, imageSynthesisBean.height
        );
        ivBackGround.layoutParams = shareViewLayoutParams
        ivBackGround.scaleType = ImageView.ScaleType.CENTER_CROP
        // Names of the form "prefix:name.png" or "name.png" map to drawable resources
        if (!TextUtils.isEmpty(imageSynthesisBean.backImageName)) {
            // backImageName takes priority over base64Image, which takes priority over
            // backgroundImageUrl, and only one source is used. "pkg:bg.png" is cut from after the
            // first ':' to the first '.', giving "bg".
            if (imageSynthesisBean.backImageName.contains(":") && imageSynthesisBean.backImageName.contains(
                    ".png"
                )
            ) {
                val finalName: String = imageSynthesisBean.backImageName.substring(
                    imageSynthesisBean.backImageName.indexOf(":") + 1,
                    imageSynthesisBean.backImageName.indexOf(".")
                )
                ivBackGround.setImageResource(
                    getResourceId(finalName)
                )
            } else if (imageSynthesisBean.backImageName.contains(".png")) {
                // Cuts at the first '.', so "bg.png" gives "bg" but "a.b.png" gives "a".
                val finalName: String = imageSynthesisBean.backImageName.substring(
                    0, imageSynthesisBean.backImageName.indexOf(".")
                )
                ivBackGround.setImageResource(
                    getResourceId(finalName)
                )
            } else {
                // getResourceId yields 0 when no drawable has this name.
                ivBackGround.setImageResource(getResourceId(imageSynthesisBean.backImageName))
            }
        } else if (!TextUtils.isEmpty(imageSynthesisBean.base64Image)) {
            val bitmap = WXUtils.base64ToBitmap(imageSynthesisBean.base64Image)
            ivBackGround.setImageBitmap(bitmap)
        } else if (!TextUtils.isEmpty(imageSynthesisBean.backgroundImageUrl)) {
            // A value containing ".png" but no "://" is read as a drawable name and is never fetched.
            // With no colon, indexOf returns -1, so the name starts at index 0: "bg.png" gives "bg".
            if (imageSynthesisBean.backgroundImageUrl.contains(".png") && !imageSynthesisBean.backgroundImageUrl.contains("://")) {
                val finalName: String = imageSynthesisBean.backgroundImageUrl.substring(
                    imageSynthesisBean.backgroundImageUrl.indexOf(":") + 1,
                    imageSynthesisBean.backgroundImageUrl.indexOf(".")
                )
                ivBackGround.setImageResource(getResourceId(finalName))
            } else {
                // submit().get() blocks the IO worker until the image is loaded, and a failed load
                // throws into the Rx error handler. The full-size bitmap is then fitted by
                // CENTER_CROP.
                val bitmap: Bitmap =
                    Glide.with(mWXSDKInstance.context).asBitmap().load(
                        imageSynthesisBean.backgroundImageUrl
                    ).submit().get()
                ivBackGround.setImageBitmap(bitmap)
            }
        }
        // Added even when no source was given, so the picture size still comes from the bean's
        // width and height.
        flRootView.addView(ivBackGround);

        if (!TextUtils.isEmpty(imageSynthesisBean.maskImage)) {
            val ivMask: ImageView = ImageView(ctx)
            val maskLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                imageSynthesisBean.width, imageSynthesisBean.height
            )
            ivMask.layoutParams = maskLayoutParams
            ivMask.scaleType = ImageView.ScaleType.CENTER_CROP
            // Only the ".png" suffix is stripped here, with no prefix handling: "frame.png" gives
            // "frame".
            if (imageSynthesisBean.maskImage.contains(".png")) {
                val finalName: String = imageSynthesisBean.maskImage.substring(
                    0, imageSynthesisBean.maskImage.indexOf(".")
                )
                ivMask.setImageResource(getResourceId(finalName))
            } else {
                ivMask.setImageResource(getResourceId(imageSynthesisBean.maskImage))
            }
            flRootView.addView(ivMask);
        }

        if (!TextUtils.isEmpty(imageSynthesisBean.qrImage)) {
            val ivQrcode: ImageView = ImageView(ctx)
            // The QR code is placed from the frame's top-left corner by its margins and sized
            // qr_width by qr_height.
            val ivQrcodeLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                imageSynthesisBean.qr_width, imageSynthesisBean.qr_height
            )
            ivQrcodeLayoutParams.leftMargin = imageSynthesisBean.qr_origin_x
            ivQrcodeLayoutParams.topMargin = imageSynthesisBean.qr_origin_y
            ivQrcode.layoutParams = ivQrcodeLayoutParams;
            flRootView.addView(ivQrcode);
            // The decoded bitmap is scaled into the view box by the ImageView's default
            // FIT_CENTER.
            val qrcodeBitmap = WXUtils.base64ToBitmap(imageSynthesisBean.qrImage)
            ivQrcode.setImageBitmap(qrcodeBitmap);
        }


        // This runs on the IO thread, so a top activity that is null by now throws here and the
        // callback gets the failure string.
        val dm= DisplayMetrics();
        WXApplication.getInstance().topActivity.windowManager.defaultDisplay.getMetrics(
            dm
        )
        Log.e("fq", dm.density.toString())
        if (!TextUtils.isEmpty(imageSynthesisBean.titleText)) {
            val tvContentInfo: TextView = TextView(ctx)
            tvContentInfo.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvContentInfo.setTextColor(
                ContextCompat.getColor(
                    tvContentInfo.context,
                    R.color.white
                )
            )
            tvContentInfo.text = imageSynthesisBean.titleText
            val tvContentInfoParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            );

            tvContentInfoParams.leftMargin = imageSynthesisBean.title_origin_x;
            tvContentInfoParams.topMargin = imageSynthesisBean.title_origin_y;

            // setTextSize(float) reads its argument as sp, so the quotient is scaled again by the
            // display's font scale.
            tvContentInfo.setTextSize(
                WXUtils.dip2px(imageSynthesisBean.title_font_size) / dm.density
            );

            // 1 is centred, 2 aligns to the end, and any other value, including 0, to the start.
            // Margins still apply on top of the gravity.
            tvContentInfoParams.gravity = when (imageSynthesisBean.title_alignment) {
                1 -> Gravity.CENTER_HORIZONTAL
                2 -> Gravity.END
                else -> Gravity.START
            }
            tvContentInfo.setLayoutParams(tvContentInfoParams)
            flRootView.addView(tvContentInfo)
        }
        // Second text layer, bold and white like the title, with its own position, size and
        // alignment fields.
        if (!TextUtils.isEmpty(imageSynthesisBean.titleInfoText)) {
            val tvContentInfo: TextView = TextView(ctx);
            tvContentInfo.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvContentInfo.setTextColor(
                ContextCompat.getColor(
                    tvContentInfo.context,
                    R.color.white
                )
            );
            tvContentInfo.text = imageSynthesisBean.titleInfoText;
            val tvContentInfoParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            );

            tvContentInfoParams.leftMargin =
                imageSynthesisBean.title_info_origin_x;
            tvContentInfoParams.topMargin =
                imageSynthesisBean.title_info_origin_y;

            tvContentInfo.setTextSize(
                WXUtils.dip2px(imageSynthesisBean.title_info_font_size) / dm.density
            );
            tvContentInfoParams.gravity = when (imageSynthesisBean.title_info_alignment) {
                1 -> Gravity.CENTER_HORIZONTAL
                2 -> Gravity.END
                else -> Gravity.START
            };
            tvContentInfo.layoutParams = tvContentInfoParams;
            flRootView.addView(tvContentInfo);
        }
        // Body text layer, white but not bold, and otherwise laid out like the two titles.
        if (!TextUtils.isEmpty(imageSynthesisBean.contenText)) {
            val tvContentInfo: TextView = TextView(ctx);
            tvContentInfo.setTextColor(
                ContextCompat.getColor(
                    tvContentInfo.context,
                    R.color.white
                )
            );
            tvContentInfo.text = imageSynthesisBean.contenText;
            val tvContentInfoParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            );

            tvContentInfoParams.leftMargin =
                imageSynthesisBean.content_origin_x;
            tvContentInfoParams.topMargin = imageSynthesisBean.content_origin_y;

            tvContentInfo.setTextSize(
                WXUtils.dip2px(imageSynthesisBean.content_font_size) / dm.density
            );
            tvContentInfoParams.gravity = when (imageSynthesisBean.content_alignment) {
                1 -> Gravity.CENTER_HORIZONTAL
                2 -> Gravity.END
                else -> Gravity.START
            };
            tvContentInfo.layoutParams = tvContentInfoParams;
            flRootView.addView(tvContentInfo);
        }
        // The bitmap size comes from the measurement in viewToBitmap, not from a fixed canvas.
        val shareBitmap: Bitmap =viewToBitmap(flRootView)
        // isSave chooses between writing a gallery file and returning the image inline.
        if (imageSynthesisBean.isSave) {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // This directory is not created here. If it is missing, FileOutputStream throws
                // FileNotFoundException and the failure string is returned.
                val galleryPath: String = (Environment.getExternalStorageDirectory().toString() + File.separator
                        + Environment.DIRECTORY_DCIM
                        + File.separator + "Camera" + File.separator)
                // A millisecond timestamp keeps names distinct between calls, for example "tmp"
                // followed by 13 digits and ".jpg".
                val fileName: String = "tmp" + System.currentTimeMillis() + ".jpg"
                val file: File = File(galleryPath, fileName)
                try {
                    val fos: FileOutputStream = FileOutputStream(file)
                    // JPEG at quality 100 drops any alpha, so transparent areas are not kept.
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.close()
                    // Called only after close, so the file is complete when it is registered.
                    updateGallery(file)
                    return SAVE_IMAGE_SUCCESS;
                } catch (e: FileNotFoundException) {
                    e.printStackTrace();
                    return SAVE_IMAGE_FAILED
                } catch (e: IOException) {
                    e.printStackTrace();
                    return SAVE_IMAGE_FAILED
                }
            } else {
                // No mounted external storage returns its own message instead of the shared
                // failure string.
                return "保存失败, 请检查是否有SD卡"
            }
        } else {
            // The encoding is done by WXUtils.bitmapToBase64, and the string goes straight to the
            // JS callback.
            return WXUtils.bitmapToBase64(shareBitmap)
        }
    }

    /**
     * insertImage registers the picture with MediaStore and returns a content URI string. The DATA
     * column of that entry gives a file path, and a media scan broadcast is sent for that path so
     * gallery apps pick it up.
     */
    private fun updateGallery(file: File) {
        val context: Context = mWXSDKInstance.context
        val contentResolver: ContentResolver = context.contentResolver
        val imgPath: String? =
            MediaStore.Images.Media.insertImage(contentResolver, file.path, file.name, null)
        // A null cursor returns quietly, so no scan broadcast is sent, yet the caller still
        // reports success.
        val cursor: Cursor =
            contentResolver.query(Uri.parse(imgPath), arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?: return
        val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        // Reads only the first row, which is the entry that insertImage just inserted.
        cursor.moveToFirst()
        val realFilePath: String = cursor.getString(columnIndex)
        val intent: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        cursor.close()
        val uri: Uri = Uri.fromFile(File(realFilePath))
        intent.data = uri
        mWXSDKInstance.context.sendBroadcast(intent)
    }

    /**
     * Looks up a drawable by name in the application's own package; getIdentifier returns 0 when
     * none matches.
     */
    fun getResourceId(imageName: String?): Int {
        val ctx: Context = WXApplication.getInstance()
        return ctx.resources.getIdentifier(imageName, "drawable", ctx.packageName)
    }
}
