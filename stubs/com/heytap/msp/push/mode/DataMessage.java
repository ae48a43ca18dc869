/*
 * Stand-in for the Heytap (OPPO) MSP push SDK's pass-through message (a vendor cloud service): read from
 * the intent the push service delivers (extra "content").
 */
package com.heytap.msp.push.mode;

import android.content.Intent;

public class DataMessage {
    private final String content;

    private DataMessage(String content) {
        this.content = content;
    }

    public static DataMessage fromIntent(Intent intent) {
        return new DataMessage(intent == null ? null : intent.getStringExtra("content"));
    }

    public String getContent() {
        return content;
    }
}
