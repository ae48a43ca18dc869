/*
 * Connects to an MQTT broker through MqttManager and subscribes to a per-device topic;
 * PushManager.initMqtt reaches it through the lazily created singleton. The topic bean is static
 * and shared, so each initMqtt call replaces the topic for the next registration. Registration and
 * connection callbacks only log and do not notify PushManager.
 */
package com.cyvilor.base.push.impl;

import android.content.Context;

import com.cyvilor.base.push.Parameter;
import com.cyvilor.base.push.PushLog;
import com.valradex.sdk.MQTTRegisterCallback;
import com.valradex.sdk.MqttManager;
import com.valradex.sdk.topic.TopicBean;

/**
 * 使用mqtt连接
 */
public class MqttPushImpl implements MQTTRegisterCallback {
    private static MqttPushImpl sInstance;

    private static TopicBean topicBean= new TopicBean();
    private final String TAG = this.getClass().getSimpleName();
    private String  token;
    private String productKey;
    private String sn;
    private Parameter parameter;
    private Context context;
    private String mToken;

    public static MqttPushImpl getInstance(){
        if (sInstance == null) {
            synchronized (MqttPushImpl.class) {
                if (sInstance == null) {
                    sInstance = new MqttPushImpl();
                }
            }
        }

        return sInstance;
    }

    public void initMqtt(Context context, String accessKey,String channel,String sn,String host){
        // The topic is "/" + channel + "/" + sn, so channel "demo" with sn "A1" gives "/demo/A1".
        topicBean.setMessageTopic("/"+channel+"/"+sn);
        MqttManager.getInstance().registerMQTT(context,"",host,sn,accessKey,topicBean,this);
    }

    @Override
    public void onSuccess(String token) {
        PushLog.i("注册成功：" + token);
    }

    @Override
    public void onFailure(Exception e, String msg) {
        PushLog.i("注册失败：" + msg);
    }

    @Override
    public void connectionLost(Throwable cause) {
        PushLog.i("客户端掉线");
    }

    @Override
    public void reconnectComplete() {
        PushLog.i("重连成功");
    }
}
