/*
 * Receives OPPO pass-through data messages. Each message goes to the base class first, then its
 * content is logged and handed with the context to MessageDispatcher.
 */
package com.oppo.push.service;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyvilor.utils.PushLog;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.oppo.push.MessageDispatcher;

/**
 * 接收OPPO Push 自定义透传消息
 */
public class AppPushMessageService extends DataMessageCallbackService {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void processMessage(Context context, DataMessage message) {
        super.processMessage(context, message);
        String content = message.getContent();
        PushLog.i(PushMessageService.class.getSimpleName() + " Receive SptDataMessage: " + content);
        MessageDispatcher.dispatch(context, content);
    }
}
