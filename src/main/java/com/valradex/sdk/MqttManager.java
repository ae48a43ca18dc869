/*
 * Holds one Paho async MQTT client per process. registerMQTT first releases any earlier client,
 * then connects with a clean session and automatic reconnect. After connecting it subscribes at
 * QoS 1 to the topic held by TopicBean and reports the client id through the callback. Each
 * arriving message is sent again as an app-local broadcast with action ACTION_MESSAGE, carrying
 * the topic and the UTF-8 payload, for MQTTReceiver subclasses. Connect and subscribe failures are
 * wrapped in PushException and passed to onFailure. After an automatic reconnect the topic is
 * subscribed again without a callback, and reconnectComplete is called.
 */
package com.valradex.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valradex.sdk.exception.PushException;
import com.valradex.sdk.topic.TopicBean;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * MQTT 连接（Eclipse Paho）：连接 host，订阅 TopicBean 的主题，收到的消息广播给本应用的 MQTTReceiver
 */
public class MqttManager {
    private static volatile MqttManager sInstance;
    /**
     * The current client; set before connect and cleared by release.
     */
    private MqttAsyncClient mClient;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        if (sInstance == null) {
            synchronized (MqttManager.class) {
                if (sInstance == null) {
                    sInstance = new MqttManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param host      tcp://host:port（没有协议时按 tcp）
     * @param sn        客户端 id，也是用户名
     * @param accessKey 密码，可为空
     */
    public synchronized void registerMQTT(Context context, String productKey, String host, String sn,
                                          String accessKey, TopicBean topicBean,
                                          final MQTTRegisterCallback callback) {
        // The application context is kept because the MQTT callbacks outlive the caller's context
        // and need it to send broadcasts.
        final Context appContext = context.getApplicationContext();
        // Read before release, so a null topicBean throws before the old client is touched.
        final String topic = topicBean.getMessageTopic();
        // Closes the earlier connection before a new client replaces it; the method is
        // synchronized, so two registrations cannot interleave here.
        release();
        try {
            String uri = host.contains("://") ? host : "tcp://" + host;
            // sn is the client id; MemoryPersistence keeps in-flight message state only in memory.
            // A malformed URI throws IllegalArgumentException, which the catch below handles.
            final MqttAsyncClient client = new MqttAsyncClient(uri, sn, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker drops subscriptions when the connection ends, which
            // is why connectComplete subscribes again after a reconnect.
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            // Empty values are left unset rather than sent as empty credentials.
            if (!TextUtils.isEmpty(sn)) {
                options.setUserName(sn);
            }
            if (!TextUtils.isEmpty(accessKey)) {
                options.setPassword(accessKey.toCharArray());
            }
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // cleanSession: 重连后重新订阅
                    if (reconnect) {
                        // reconnect is true only for automatic reconnects; the first connect
                        // subscribes in onSuccess instead. The null callback keeps the result of
                        // this subscription silent.
                        subscribe(client, topic, null);
                        callback.reconnectComplete();
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    // Reported to the caller while Paho's automatic reconnect carries on.
                    callback.connectionLost(cause);
                }

                @Override
                public void messageArrived(String arrivedTopic, MqttMessage message) {
                    Intent intent = new Intent(MQTTReceiver.ACTION_MESSAGE);
                    // Limiting the broadcast to this package keeps other apps from receiving it.
                    intent.setPackage(appContext.getPackageName());
                    intent.putExtra(MQTTReceiver.EXTRA_TOPIC, arrivedTopic);
                    intent.putExtra(MQTTReceiver.EXTRA_MESSAGE, new String(message.getPayload(), StandardCharsets.UTF_8));
                    appContext.sendBroadcast(intent);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            // Stored before connect, so a later registerMQTT can close a connection that is still
            // pending.
            mClient = client;
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribe(client, topic, callback);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    fail(callback, "connect " + uri + " failed", exception);
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            // Errors thrown while building or starting the connection reach the callback at once,
            // on the caller's thread, and quote the raw host.
            fail(callback, "connect " + host + " failed", e);
        }
    }

    /**
     * With a null callback, as after a reconnect, success and failure go unreported.
     */
    private void subscribe(final MqttAsyncClient client, String topic, final MQTTRegisterCallback callback) {
        try {
            // QoS 1 is at-least-once delivery, so the same message can arrive more than once.
            client.subscribe(topic, 1, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (callback != null) {
                        // The token reported is the client id, that is the sn passed to
                        // registerMQTT.
                        callback.onSuccess(client.getClientId());
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (callback != null) {
                        fail(callback, "subscribe " + topic + " failed", exception);
                    }
                }
            });
        } catch (MqttException e) {
            if (callback != null) {
                fail(callback, "subscribe " + topic + " failed", e);
            }
        }
    }

    private static void fail(MQTTRegisterCallback callback, String msg, Throwable cause) {
        // Joins the context and the cause's message, e.g. "subscribe t failed" and "timeout" give
        // "subscribe t failed: timeout"; initCause then attaches the original throwable.
        PushException e = new PushException(msg + ": " + cause.getMessage());
        e.initCause(cause);
        callback.onFailure(e, e.getMessage());
    }

    private void release() {
        if (mClient == null) {
            return;
        }
        try {
            if (mClient.isConnected()) {
                // Waits at most 1000 ms for the disconnect before the client is closed.
                mClient.disconnectForcibly(1000);
            }
            mClient.close(true);
        } catch (MqttException ignored) {
        }
        // Cleared even when disconnect or close fails, since those errors are ignored.
        mClient = null;
    }
}
