/*
 * Receives push broadcasts carrying the push action, reads the channel name and body extras, and
 * passes them to the subclass's handlerMessage. Null inputs and other actions are dropped.
 */
package com.cyvilor.base.push.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String PUSH_MESSAGE_INTENT_ACTION = "com.cyvilor.base.push.action.PUSH_MESSAGE";

    protected Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (context == null || intent == null) return;
        if (PUSH_MESSAGE_INTENT_ACTION.equals(intent.getAction())) {
            // Either extra is null if the sender left it out, and the subclass gets it as is.
            String channelName = intent.getStringExtra("channel_name");
            String message = intent.getStringExtra("CHANNEL_MESSAGE_BODY");
            handlerMessage(channelName, message);
        }
    }


    public abstract void handlerMessage(String channelName, String message);

}
