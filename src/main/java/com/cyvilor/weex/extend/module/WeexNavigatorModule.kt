/*
 * push reads the url from a JSON string, opens it in WeexPageActivity when isWeexBundle accepts it
 * and in WebActivity otherwise, and answers the callback with WX_SUCCESS or WX_FAILED. pop asks
 * ActivityManager to close a page and answers the same way. Both run on the UI thread because they
 * start or finish activities.
 */
package com.cyvilor.weex.extend.module

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.cyvilor.weex.utils.ActivityManager
import com.cyvilor.weex.view.WebActivity
import com.cyvilor.weex.view.WeexPageActivity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

/**
 * 替代 Weex 自带的 navigator：Weex 页面在 WeexPageActivity 中打开，普通网页在 WebActivity 中打开
 */
class WeexNavigatorModule : WXModule() {

    companion object {
        const val MSG_SUCCESS = "WX_SUCCESS"
        const val MSG_FAILED = "WX_FAILED"
    }

    /*参数：{url, animated}*/
    @JSMethod(uiThread = true)
    fun push(param: String?, callback: JSCallback?) {
        // A parse error and a missing url key both end in a null url, which leads to MSG_FAILED
        // below.
        val url = try {
            JSONObject.parseObject(param)?.getString("url")
        } catch (e: Exception) {
            null
        }
        if (url.isNullOrEmpty()) {
            callback?.invoke(MSG_FAILED)
            return
        }
        val context = mWXSDKInstance.context
        val uri = Uri.parse(url)
        val intent = if (isWeexBundle(uri)) {
            Intent(context, WeexPageActivity::class.java).setData(uri)
        } else {
            Intent(context, WebActivity::class.java).putExtra(WebActivity.KEY_URL, url)
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Success means only that the activity was started, not that the page loaded.
        callback?.invoke(MSG_SUCCESS)
    }

    /*关闭页面栈顶的页面*/
    @JSMethod(uiThread = true)
    fun pop(param: String?, callback: JSCallback?) {
        val activityManager = ActivityManager.get()
        // With no top activity there is nothing to close, so JS gets MSG_FAILED.
        if (activityManager?.topActivity == null) {
            callback?.invoke(MSG_FAILED)
            return
        }
        activityManager.popToActivity(1)
        callback?.invoke(MSG_SUCCESS)
    }

    private fun isWeexBundle(uri: Uri): Boolean {
        // Example: a path ending in /index.js, or any hierarchical URI carrying a _wx_tpl query
        // parameter, counts as a bundle; a path ending in .html without that parameter does not,
        // and opaque URIs such as mailto: fail isHierarchical.
        return uri.isHierarchical && (uri.path?.endsWith(".js") == true || uri.getQueryParameter("_wx_tpl") != null)
    }
}
