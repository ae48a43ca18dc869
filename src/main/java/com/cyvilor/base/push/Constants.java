package com.cyvilor.base.push;

/**
 * 基础常量
 */
public class Constants {
    //通道名称
    public static final String CHANNEL_NAME = "channel_name";
    //通道消息体
    public static final String CHANNEL_MESSAGE_BODY = "CHANNEL_MESSAGE_BODY";
}
