package com.valradex.sdk.topic;

/**
 * 发布消息的主题
 */
public class Topics {
}
