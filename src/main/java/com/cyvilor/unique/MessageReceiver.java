/*
 * Logs each push message's channel and body at error level and does nothing else with it.
 */
package com.cyvilor.unique;

import android.util.Log;

import com.cyvilor.base.push.receive.PushMessageReceiver;

public class MessageReceiver extends PushMessageReceiver {
    @Override
    public void handlerMessage(String channel, String messageBody) {
        Log.e("fq", "handlerMessage收到推送消息， 渠道：" + channel + "  消息內容：" + messageBody);
    }
}
