/*
 * Exposes WeChat and Alipay sharing and launching to Weex pages through three JS-callable methods,
 * each taking a JSON string that Gson parses into a bean. Every path builds a WeChat API handle,
 * fills an SDK request from bean fields and passes it to sendReq. Image and web shares first load
 * a bitmap through Glide, and only build and send the request once that load succeeds.
 * openMiniProgram alone reports back, through its JSCallback, with a JSON object whose code is "0"
 * after dispatch or "1" when no app accepts the Alipay link. No state is kept between calls
 * besides the fixed thumbnail size.
 */
package com.cyvilor.unique

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.ShareSDKBean
import com.cyvilor.weex.bean.ShareServiceModuleBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MobShareModule : WXModule() {

  /**
   * Side length, in pixels, of the thumbnails sent with image and web shares; shareMiniProgram
   * sizes its own thumbnail instead.
   */
  private val THUMB_SIZE = 150

  /**
   * Sends a mini-program card to a WeChat chat, with the scene fixed to a one-to-one session. The
   * type field must be a decimal integer string, or Integer.parseInt throws NumberFormatException
   * before anything is sent.
   */
  @JSMethod
  fun shareMiniProgram(data: String) {
    val shareSDKBean = Gson().fromJson(data, ShareSDKBean::class.java)
    // A new API handle is created on every call with signature checking turned on (the final
    // true), and none is kept in the module.
    val api = WXAPIFactory.createWXAPI(WXApplication.getInstance(), "YOUR_WECHAT_APP_ID", true)
    val miniProgramObj = WXMiniProgramObject()
    miniProgramObj.webpageUrl = shareSDKBean.webpageUrl
    miniProgramObj.userName = shareSDKBean.userName
    miniProgramObj.path = shareSDKBean.path
    miniProgramObj.miniprogramType = Integer.parseInt(shareSDKBean.type)
    val msg = WXMediaMessage(miniProgramObj)
    msg.title = shareSDKBean.title
    msg.description = shareSDKBean.description
    val instance = WXApplication.getInstance()
    // The thumbnail is always this bundled drawable, never anything from the page, scaled to a
    // square of ToolsUtil.dp2px(40) pixels per side.
    val thumb = BitmapFactory.decodeResource(instance.resources, R.drawable.chaomengcanyin_applet_32)
    val thumbBmp = Bitmap.createScaledBitmap(thumb, ToolsUtil.dp2px(40), ToolsUtil.dp2px(40), true)
    msg.thumbData = ToolsUtil.bmpToByteArray(thumbBmp, true)
    val req = SendMessageToWX.Req()
    req.transaction = ""
    req.scene = SendMessageToWX.Req.WXSceneSession
    req.message = msg
    api.sendReq(req)
  }

  /**
   * Opens a mini program. Platform "wechat" goes through the WeChat SDK; any other value, null
   * included, goes through an alipays: link whose query is the bean's Ali params appended
   * verbatim.
   */
  @JSMethod
  fun openMiniProgram(data: String, jsCallback: JSCallback) {
    val shareSDKBean = Gson().fromJson(data, ShareSDKBean::class.java)
    if ("wechat" == shareSDKBean.getPlatform()) {
      val api = WXAPIFactory.createWXAPI(WXApplication.getInstance(), "YOUR_WECHAT_APP_ID", true)
      val req = WXLaunchMiniProgram.Req()
      req.userName = shareSDKBean.getUserName()
      req.path = shareSDKBean.getPath()
      req.miniprogramType = Integer.parseInt(shareSDKBean.getType())
      api.sendReq(req)
    } else {
      val intent = Intent()
      intent.action = "android.intent.action.VIEW"
      // NEW_TASK is needed because the activity is started from the application context, not from
      // an Activity.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      intent.data = Uri.parse("alipays://platformapi/startapp?" + shareSDKBean.getAliParams())
      try {
        WXApplication.getInstance().startActivity(intent)
      } catch (e: ActivityNotFoundException) {
        // No app handles the alipays scheme: the page is told it failed.
        val obj = JsonObject()
        obj.addProperty("code", "1")
        obj.addProperty("message", "失败")
        jsCallback.invoke(obj.toString())
        return
      }
    }
    // Code "0" means the request was handed off, not that the target app opened it; the WeChat
    // branch always ends here.
    val obj = JsonObject()
    obj.addProperty("code", "0")
    obj.addProperty("message", "成功")
    jsCallback.invoke(obj.toString())
  }

  /**
   * Dispatches on shareType "text", "image" or "web"; any other value, null included, matches no
   * branch and nothing is sent.
   */
  @JSMethod
  fun share(data: String) {
    val bean = Gson().fromJson(data, ShareServiceModuleBean::class.java)
    val api = WXAPIFactory.createWXAPI(WXApplication.getInstance(), "YOUR_WECHAT_APP_ID", true)
    when (bean.shareType) {
      //文本分享
      "text" -> {
        val textObj = WXTextObject()
        textObj.text = bean.getText()
        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = bean.getText()
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = msg
        // Only the exact string "WechatTimeline" posts to Moments; every other platformType, null
        // included, goes to a chat session.
        req.scene = if (bean.getPlatformType() == "WechatTimeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
      }
      //图片分享
      "image" -> Glide.with(WXApplication.getInstance()).asBitmap().load(bean.getImage()).into(object :
              SimpleTarget<Bitmap?>() {
        // Runs only after Glide has decoded the image from bean.getImage(). Only this success
        // callback is overridden, so a failed load shares nothing. The full bitmap is the payload,
        // and a 150x150 copy, stretched if the image is not square, is the thumbnail.
        override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap?>?) {
          val imgObj = WXImageObject(bmp)
          val msg = WXMediaMessage()
          msg.mediaObject = imgObj
          if (!bean.getTitle().isNullOrEmpty()) {
            msg.title = bean.getTitle()
          }
          val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
          // bmp belongs to Glide and is not recycled here; createScaledBitmap hands bmp itself back
          // when it is already 150x150, so only a new thumbnail is recycled.
          msg.thumbData = ToolsUtil.bmpToByteArray(thumbBmp, thumbBmp != bmp)
          val req = SendMessageToWX.Req()
          req.transaction = buildTransaction("img")
          req.message = msg
          req.scene = if (bean.getPlatformType() == "WechatTimeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
          api.sendReq(req)
        }
      })
      //网页分享
      "web" -> Glide.with(WXApplication.getInstance())
              .asBitmap()
              .load(bean.getThumbImage())
              .apply(RequestOptions().override(THUMB_SIZE, THUMB_SIZE))
              .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap?>?) {
                  val webpage = WXWebpageObject()
                  webpage.webpageUrl = bean.getUrl()
                  val msg = WXMediaMessage(webpage)
                  msg.title = bean.getTitle()
                  val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                  msg.thumbData = ToolsUtil.bmpToByteArray(thumbBmp, thumbBmp != bmp)
                  val req = SendMessageToWX.Req()
                  req.transaction = buildTransaction("webpage")
                  req.message = msg
                  req.scene = if (bean.getPlatformType() == "WechatTimeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                  api.sendReq(req)
                }
              })
    }
  }

  /**
   * Makes a transaction id by appending the current milliseconds to type, so type "img" at time
   * 1234 gives "img1234"; a null type yields just the digits.
   */
  private fun buildTransaction(type: String?): String {
    return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
  }


}
