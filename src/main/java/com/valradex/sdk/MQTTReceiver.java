/*
 * Base receiver for MQTT messages that MqttManager sends as app-local broadcasts; it checks the
 * action, then gives the topic and text to the subclass.
 */
package com.valradex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收订阅主题的消息（MqttManager 以本应用的广播 ACTION_MESSAGE 送达），子类在 manifest 中声明
 */
public abstract class MQTTReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.valradex.sdk.action.MESSAGE";
    /**
     * Extra keys that MqttManager writes into each broadcast; package-private so only this package
     * uses them.
     */
    static final String EXTRA_TOPIC = "topic";
    static final String EXTRA_MESSAGE = "message";

    protected Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored for use inside handlerMessage; replaced with each new broadcast.
        this.context = context;
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            handlerMessage(intent.getStringExtra(EXTRA_TOPIC), intent.getStringExtra(EXTRA_MESSAGE));
        }
    }

    public abstract void handlerMessage(String topic, String message);
}
