/*
 * Opens the picture selector so the JS side can record a video or pick one from the album. The url
 * and callback from the call go into WXAbstractWeexActivity's static fields for whatever handles
 * the CODE_VIDEO or CODE_SELECT result. Both methods find the top activity through ActivityManager
 * and return silently, without invoking the callback, when there is none.
 */
package com.cyvilor.weex.extend.module

import com.alibaba.fastjson.JSONObject
import com.cyvilor.weex.base.WXAbstractWeexActivity
import com.cyvilor.weex.utils.ActivityManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * 摄像头拍照以及打开相册模块
 */
class VideoModule : WXModule() {
    /**
     * These are the JSON keys read by both methods.
     */
    val TIME = "seconds"
    val URL = "url"

    /**
     * 打开摄像头并录制视频
     */
    @JSMethod
    fun videoRecordingAndUploadWithParams(json: String, callback: JSCallback) {
        val activityManager = ActivityManager.get()
        val topActivity = activityManager?.topActivity ?: return
        val jsonObject = JSONObject.parseObject(json)
        // A missing seconds key becomes an empty string, which selects the 20-second default
        // below.
        val time = jsonObject.getString(TIME) ?: ""
        // sUrl is null when the JSON has no url key.
        WXAbstractWeexActivity.sUrl = jsonObject.getString(URL)
        WXAbstractWeexActivity.sCallback = callback
        val model = PictureSelector.create(topActivity)
                .openCamera(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频 false或true
                .isCamera(true) // 是否显示拍照按钮存
        // A seconds value of 30 sets both the maximum and the recording limit to 30. A non-numeric
        // value such as 10s makes parseInt throw after the statics have already been set.
        model.videoMaxSecond(if (time.length == 0) 20 else Integer.parseInt(time))
                .recordVideoSecond(if (time.length == 0) 20 else Integer.parseInt(time))
                .videoQuality(1)
                .compress(true)
                .glideOverride(160, 160)
                .forResult(WXAbstractWeexActivity.CODE_VIDEO)


    }

    /**
     * 打开相册选取视频
     */
    @JSMethod
    fun selectVideoFromPhotoAlbumAndUploadWithParams(json: String?, callback: JSCallback) {
        val activityManager = ActivityManager.get()
        val topActivity = activityManager?.topActivity ?: return
        val jsonObject = JSONObject.parseObject(json)
        val time = jsonObject.getString(TIME) ?: ""
        WXAbstractWeexActivity.sUrl = jsonObject.getString(URL)
        WXAbstractWeexActivity.sCallback = callback
        val model = PictureSelector.create(topActivity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
        // Only a maximum duration applies to album selection, with no minimum. The result returns
        // under CODE_SELECT.
        model.videoMaxSecond(if (time.length == 0) 20 else Integer.parseInt(time))
                .isCamera(false)
                .compress(true)
                .glideOverride(160, 160)
                .forResult(WXAbstractWeexActivity.CODE_SELECT)
    }
}
