/*
 * Receives OPPO data messages through Heytap's compatible callback service, logs each content
 * string and hands it on to MessageDispatcher.
 */
package com.oppo.push.service;

import android.content.Context;

import com.cyvilor.utils.PushLog;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.oppo.push.MessageDispatcher;

/**
 * 接收OPPO Push 透传消息（Android 10 以下）
 */
public class PushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage message) {
        // The base class's handling runs before the content is logged and forwarded.
        super.processMessage(context, message);
        String content = message.getContent();
        PushLog.i(PushMessageService.class.getSimpleName() + " Receive SptDataMessage: " + content);
        MessageDispatcher.dispatch(context, content);
    }
}
