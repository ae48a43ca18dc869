/*
 * Uploads images and videos to Tencent COS for the JS side, using temporary credentials passed in
 * the JSON argument. uploadImage builds a COS service, can first turn a base64 image into a JPEG
 * file, and then starts a TransferManager upload whose listener answers through the JS callback.
 * uploadVideo builds the same service and then only opens the picture selector. The service, the
 * transfer config, the path prefix, the bucket and the callback are left in
 * WXAbstractWeexActivity's static fields for whatever handles the CODE_SELECT_TENCENT or
 * CODE_VIDEO_TENCENT result. Both methods overwrite those shared fields, so a later call replaces
 * the values of an earlier one.
 */
package com.cyvilor.weex.extend.module

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import com.cyvilor.weex.base.WXAbstractWeexActivity
import com.cyvilor.weex.bean.UploadImageBean
import com.cyvilor.tencent_yun_sdk.CosCredentialProvide
import com.cyvilor.tencent_yun_sdk.bean.UploadImageResultBean
import com.cyvilor.tencent_yun_sdk.bean.UploadImageResultData
import com.cyvilor.weex.utils.WXUtils
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 腾讯上传组件
 */
class TenCentCloudModule : WXModule() {

    /**
     * 上传图片
     */
    @JSMethod
    fun uploadImage(json: String, callback: JSCallback) {
        // Gson maps the JSON onto UploadImageBean, whose tempSignatureData, fileUrl and
        // base64String fields drive everything below.
        val uploadImageBean = Gson().fromJson(json, UploadImageBean::class.java)

        // A new service config with a fixed region is built on every call, not reused.
        val serviceConfig = CosXmlServiceConfig.Builder()
                .setRegion("ap-guangzhou")
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder()
        // The context must be a WXAbstractWeexActivity, or this cast throws before any dialog is
        // shown.
        val mActivity = mWXSDKInstance.context as WXAbstractWeexActivity
        // Each of the three exits below dismisses this dialog: upload success, upload failure, or
        // no file to upload.
        mActivity.showLoadingDialog("图片上传中...")
        //临时签名凭证
        val cosCredentialProvider = CosCredentialProvide(
                uploadImageBean.tempSignatureData.tmpSecretId, uploadImageBean.tempSignatureData.tmpSecretKey,
                uploadImageBean.tempSignatureData.token,
                uploadImageBean.tempSignatureData.expiredTime,
                uploadImageBean.tempSignatureData.nowTime)

        val cosXmlService = CosXmlService(mActivity,
                serviceConfig, cosCredentialProvider)
        val transferConfig = TransferConfig.Builder().build()
        // This is assigned only in the branch that has a file, and the listener captures it for
        // the success payload.
        val cosPath: String
        // 初始化 TransferManager
        WXAbstractWeexActivity.cosXmlService = cosXmlService
        WXAbstractWeexActivity.transferConfig = transferConfig
        WXAbstractWeexActivity.COS_PATH = uploadImageBean.tempSignatureData.path
        WXAbstractWeexActivity.sCallback = callback
        WXAbstractWeexActivity.buckets = uploadImageBean.tempSignatureData.bucket

        // It is built from the statics just written, so it uses the same service and config
        // objects as the locals above.
        val transferManager = TransferManager(WXAbstractWeexActivity.cosXmlService,
                WXAbstractWeexActivity.transferConfig)
        val bucket = WXAbstractWeexActivity.buckets
        // The base64 path is used only when no fileUrl was given and base64String is not empty.
        if (TextUtils.isEmpty(uploadImageBean.fileUrl) && !TextUtils.isEmpty(uploadImageBean.base64String)) {
            // If external storage is not mounted, fileUrl stays empty and control falls to the
            // failure branch.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val savePath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
                // The millisecond timestamp gives each temporary file a distinct name of the form
                // tmp<millis>.jpg.
                val filename = "tmp" + System.currentTimeMillis() + ".jpg"
                val file = File(savePath, filename)
                try {
                    val outputStream = FileOutputStream(file)
                    val bitmap = WXUtils.base64ToBitmap(uploadImageBean.base64String)
                    // The bitmap is written at full JPEG quality, so little is lost in
                    // re-encoding.
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.close()
                    // fileUrl points to the file only when decoding succeeded. Otherwise the empty
                    // file is deleted and the empty fileUrl sends control to the failure branch.
                    if (bitmap != null) uploadImageBean.fileUrl = file.absolutePath else file.delete()
                } catch (e: FileNotFoundException) {
                    // Both exceptions are only printed. fileUrl is set only after close, so it
                    // stays empty and the failure branch reports the error.
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        // cosPath is the COS_PATH prefix plus the current millis plus the extension from the last
        // dot. For example, prefix img/ and /sdcard/a.jpg give img/<millis>.jpg. A fileUrl with no
        // dot makes lastIndexOf return -1, and subSequence then throws.
        if (!TextUtils.isEmpty(uploadImageBean.fileUrl)) {
            // cosPath 为上传文件的路径
            cosPath = WXAbstractWeexActivity.COS_PATH + System.currentTimeMillis() + uploadImageBean.fileUrl.subSequence(uploadImageBean.fileUrl.lastIndexOf("."), uploadImageBean.fileUrl.length)
            val uploadId: String? = null
            val cosxmlUploadTask = transferManager.upload(bucket, cosPath, uploadImageBean.fileUrl, uploadId)
            cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                    // The cast exposes accessUrl, the address of the uploaded object.
                    val uploadTaskResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                    Log.d("TEST", "Success: " + uploadTaskResult.printResult())
                    // The success payload has code 0, the accessUrl with cosPath, and the local
                    // fileUrl.
                    mActivity.dismissLoadingDialog()
                    // This upload's own callback: sCallback may already belong to a later upload.
                    callback.invoke(Gson().toJson(UploadImageResultBean("0", UploadImageResultData(uploadTaskResult.accessUrl, cosPath), uploadImageBean.fileUrl, "上传成功")))
                }

                override fun onFail(request: CosXmlRequest, clientException: CosXmlClientException?,
                                    serviceException: CosXmlServiceException?) {
                    Log.d("TEST", "Failed: " + (clientException?.toString() ?: serviceException?.message))
                    mActivity.dismissLoadingDialog()
                    // The failure payload has code 1 and echoes the local fileUrl, the same shape
                    // as the no-file branch.
                    val failObject = com.alibaba.fastjson.JSONObject()
                    failObject["code"] = "1"
                    failObject["message"] = "失败"
                    failObject["fileUrl"] = uploadImageBean.fileUrl
                    callback.invoke(failObject.toJSONString())
                }
            })
        } else {
            // This runs when there was no fileUrl and no usable base64, storage was unmounted, or
            // decoding or writing failed.
            mActivity.dismissLoadingDialog()
            val failObject = com.alibaba.fastjson.JSONObject()
            failObject["code"] = "1"
            failObject["message"] = "失败"
            failObject["fileUrl"] = uploadImageBean.fileUrl
            // sCallback was set to this call's callback earlier in the method, unless another call
            // has replaced it since.
            if (WXAbstractWeexActivity.sCallback != null) {
                WXAbstractWeexActivity.sCallback!!.invoke(failObject.toJSONString())
            }
        }


    }

    /**
     * 上传视频
     */
    @JSMethod
    fun uploadVideo(json: String, callback: JSCallback) {
        // This is the same fixed-region config as uploadImage, rebuilt per call.
        val serviceConfig = CosXmlServiceConfig.Builder()
                .setRegion("ap-guangzhou")
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder()
        try {
            // Malformed JSON or a missing tempSignatureData is caught below and only printed. No
            // static is touched and the callback is never invoked.
            val mJsonObject = JSONObject(json)
            // optInt returns 0 for a missing key, and 0 selects the defaults below: at most 20 and
            // at least 8 seconds.
            val videoMax = mJsonObject.optInt("videoMaxDuration")
            val videoMin = mJsonObject.optInt("videoMinDuration")
            val openType = mJsonObject.optString("openType")
            val tempSignatureData = mJsonObject.getJSONObject("tempSignatureData")
            //临时签名凭证
            val cosCredentialProvider = CosCredentialProvide(
                    tempSignatureData.optString("TmpSecretId"), tempSignatureData.optString("TmpSecretKey"),
                    tempSignatureData.optString("Token"),
                    tempSignatureData.optLong("ExpiredTime"),
                    tempSignatureData.optLong("NowTime"))
            val mActivity = mWXSDKInstance.context as Activity
            val cosXmlService = CosXmlService(mActivity,
                    serviceConfig, cosCredentialProvider)
            val transferConfig = TransferConfig.Builder().build()
            WXAbstractWeexActivity.cosXmlService = cosXmlService
            WXAbstractWeexActivity.transferConfig = transferConfig
            WXAbstractWeexActivity.COS_PATH = tempSignatureData.optString("Path")
            WXAbstractWeexActivity.sCallback = callback
            WXAbstractWeexActivity.buckets = tempSignatureData.optString("Bucket")
            // Any other openType still leaves the statics set, but opens nothing and never invokes
            // the callback.
            if ("album" == openType) {
                // The gallery allows a single video with no camera entry, and its result returns
                // under CODE_SELECT_TENCENT.
                PictureSelector.create(mActivity).openGallery(PictureMimeType.ofVideo())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewVideo(true)
                        .videoMaxSecond(if (videoMax == 0) 20 else videoMax)
                        .videoMinSecond(if (videoMin == 0) 8 else videoMin)
                        .isCamera(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .forResult(WXAbstractWeexActivity.CODE_SELECT_TENCENT)
            } else if ("camera" == openType) {
                // The recording limit reuses the maximum duration, so a missing videoMaxDuration
                // caps recording at 20 seconds.
                PictureSelector.create(mActivity).openCamera(PictureMimeType.ofVideo())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewVideo(true)
                        .enablePreviewAudio(true) // 是否可播放音频 false或true
                        .isCamera(true) // 是否显示拍照按钮存
                        .videoMinSecond(if (videoMin == 0) 8 else videoMin)
                        .videoMaxSecond(if (videoMax == 0) 20 else videoMax)
                        .recordVideoSecond(if (videoMax == 0) 20 else videoMax)
                        .videoQuality(1)
                        .compress(true)
                        .glideOverride(160, 160)
                        .forResult(WXAbstractWeexActivity.CODE_VIDEO_TENCENT)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


}
