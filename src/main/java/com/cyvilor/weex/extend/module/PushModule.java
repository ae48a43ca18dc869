/*
 * Registers a Weex JavaScript callback for incoming notices in one of three static WXApplication
 * fields, chosen by noticeType: websocket notices, the CMPushNoticeData1 push, or any other type.
 * A later registration of the same kind replaces the earlier callback.
 */
package com.cyvilor.weex.extend.module;

import com.cyvilor.weex.WXApplication;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class PushModule extends WXModule {

    @JSMethod
    public void messagePush(String noticeType, JSCallback jsCallback) {
        //sock
        if ("CMWebSocketNoticeData1".equals(noticeType)) {
            WXApplication.webSockCallBack = jsCallback;
        } else if ("CMPushNoticeData1".equals(noticeType)) {
            //信鸽推送
            WXApplication.xingePush = jsCallback;
        } else {
            //其他推送
            WXApplication.callBack = jsCallback;
        }
    }
}
