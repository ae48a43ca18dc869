/*
 * Holds the one topic that MqttManager subscribes to; it is null until setMessageTopic is called.
 */
package com.valradex.sdk.topic;

/**
 * 订阅的主题
 */
public class TopicBean {
    private String messageTopic;

    public String getMessageTopic() {
        return messageTopic;
    }

    public void setMessageTopic(String messageTopic) {
        this.messageTopic = messageTopic;
    }
}
