/*
 * Channel names; config keys and lowercased manufacturer strings must equal these.
 */
package com.cyvilor.base.push.channel;

public enum Channel {
    xiaomi,
    huawei,
    oppo,
    vivo,
    mqtt
}
