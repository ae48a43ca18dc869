package com.cyvilor.base.push.receive;

import android.content.Intent;

import com.cyvilor.base.push.channel.Channel;
import com.valradex.sdk.MQTTReceiver;

public class CMMQTTReceiver extends MQTTReceiver {

    /**
     * Re-broadcasts the body under the action PushMessageReceiver listens for and drops the topic.
     * The action and extra keys must match that receiver. The broadcast names this app's package,
     * so receivers declared in the manifest get it on Android 8+.
     */
    public void handlerMessage(String topic, String message) {

        Intent intent = new Intent();
        intent.setAction("com.cyvilor.base.push.action.PUSH_MESSAGE");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("channel_name", Channel.mqtt.name());
        intent.putExtra("CHANNEL_MESSAGE_BODY", message);
        this.context.sendBroadcast(intent);

    }


    public void customMessage(String topic, String message) {

    }

    public void LogMessage() {

    }

    public void UnbindMessage() {
    }

    public void AdMessage() {
    }

    public void UpdateMessage(String upgradeUrl) {
    }


}
