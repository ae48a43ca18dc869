/*
 * Handles Xiaomi push callbacks. A register command's result sends either the regId or the failure
 * code and reason through Utils.sendMsg tagged TYPE_XIAOMI, and pass-through message content is
 * forwarded as a message.
 */
package com.xiaomi.push;

import android.content.Context;

import com.cyvilor.utils.Config;
import com.cyvilor.utils.PushLog;
import com.cyvilor.utils.Utils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送：注册结果（regId）与透传消息交给 PushManager
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Results of other commands, such as alias or topic commands, are ignored.
        if (!MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            return;
        }
        // Success also needs a non-empty argument list, whose first entry is the regId; a success
        // code with no arguments takes the failure branch.
        if (message.getResultCode() == ErrorCode.SUCCESS && !message.getCommandArguments().isEmpty()) {
            String regId = message.getCommandArguments().get(0);
            PushLog.i("小米注册成功 regId:" + regId);
            Utils.sendMsg(Config.DEVICE_ID, regId, Config.SUCCESS, Config.TYPE_XIAOMI);
        } else {
            Utils.sendMsg(Config.STR_FAILED, "小米注册失败 code=" + message.getResultCode()
                    + ",msg=" + message.getReason(), Config.FAILED, Config.TYPE_XIAOMI);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Utils.sendMsg(Config.STR_MESSAGE, message.getContent(), Config.MESSAGE, Config.TYPE_XIAOMI);
    }
}
