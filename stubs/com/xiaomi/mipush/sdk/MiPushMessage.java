/*
 * Stand-in for the Xiaomi MiPush client SDK's message (a vendor cloud service).
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
