/*
 * Callbacks by which MqttManager reports the registration result, later connection losses and
 * automatic reconnects.
 */
package com.valradex.sdk;

/**
 * registerMQTT 的结果与连接状态
 */
public interface MQTTRegisterCallback {
    /**
     * 已连接并订阅，token 为客户端 id
     */
    void onSuccess(String token);

    /**
     * From MqttManager, msg is the same text as e.getMessage().
     */
    void onFailure(Exception e, String msg);

    void connectionLost(Throwable cause);

    void reconnectComplete();
}
