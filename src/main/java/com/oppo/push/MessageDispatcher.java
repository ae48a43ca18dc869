/*
 * Forwards an OPPO pass-through message's content unchanged to Utils.sendMsg as a MESSAGE of type
 * TYPE_OPPO.
 */
package com.oppo.push;

import android.content.Context;

import com.cyvilor.utils.Config;
import com.cyvilor.utils.Utils;

/**
 * OPPO 透传消息交给 PushManager 解析
 */
public class MessageDispatcher {

    public static void dispatch(Context context, String content) {
        Utils.sendMsg(Config.STR_MESSAGE, content, Config.MESSAGE, Config.TYPE_OPPO);
    }
}
