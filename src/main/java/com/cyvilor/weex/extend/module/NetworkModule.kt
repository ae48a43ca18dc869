/*
 * Stores the page's callback in WXApplication.netCallBack for a later network change to use; a
 * single field holds it, so each call replaces the previous callback.
 */
package com.cyvilor.weex.extend.module

import com.cyvilor.weex.WXApplication
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class NetworkModule : WXModule() {

    /**
     * 监听网络变化：下一次网络变化时（WeexPageActivity.netChange）以 WXApplication.netStatus 回调
     */
    @JSMethod
    fun netStatusChange(callback: JSCallback?) {
        WXApplication.netCallBack = callback
    }
}
