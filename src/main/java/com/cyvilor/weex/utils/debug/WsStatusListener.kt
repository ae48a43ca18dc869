package com.cyvilor.weex.utils.debug

import com.cyvilor.weex.base.WXAbstractWeexActivity
import okhttp3.Response

/**
 * Listens to the dev-server socket of a page: the DEV button shows whether it is connected, and a "reload"
 * message from the server reloads the page.
 */
class WsStatusListener(private val activity: WXAbstractWeexActivity) :
    com.rabtman.wsmanager.listener.WsStatusListener() {

    override fun onOpen(response: Response?) {
        activity.deBugButtonRefresh(1)
    }

    override fun onMessage(text: String?) {
        if ("reload" == text?.trim()) {
            activity.reload()
        }
    }

    override fun onClosed(code: Int, reason: String?) {
        activity.deBugButtonRefresh(2)
    }

    override fun onFailure(t: Throwable?, response: Response?) {
        activity.deBugButtonRefresh(2)
    }
}
