/*
 * Runs the MQTT channel end to end. It starts a mosquitto process on a free port, publishes a
 * retained message, initializes the app's push and waits for the receiver's "fq" log line with the
 * expected text.
 */
package com.cyvilor.base.push;

import static org.junit.Assert.assertEquals;

import com.cyvilor.unique.BaseApplication;
import com.cyvilor.weex.WeexPage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;

/** The MQTT channel on a local mosquitto broker, up to unique.MessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MqttChannelTest {

    @Test
    public void messageOnChannelTopicReachesMessageReceiver() throws Exception {
        int port;
        // Port 0 makes the OS choose a free port; the socket is closed at once so the broker can
        // bind to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Falls back to looking mosquitto up on the PATH when it is not installed under /usr/sbin.
        String mosquitto = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process broker = new ProcessBuilder(mosquitto, "-p", String.valueOf(port)).redirectErrorStream(true).start();
        try {
            String url = "tcp://127.0.0.1:" + port;
            // kept by the broker, so it reaches the app when it subscribes
            MqttClient publisher = new MqttClient(url, "publisher", new MemoryPersistence());
            connect(publisher);
            publisher.publish("/channel/SN1", "{\"msgId\":\"q1\"}".getBytes("UTF-8"), 1, true);
            publisher.disconnect();

            ((BaseApplication) RuntimeEnvironment.getApplication()).initPushSDK();
            PushManager.getInstance().initMqtt("SN1", "token", "channel", url);
            // Polls until at least one entry is logged under the "fq" tag.
            WeexPage.await(() -> !ShadowLog.getLogsForTag("fq").isEmpty());

            assertEquals("handlerMessage收到推送消息， 渠道：mqtt  消息內容：{\"msgId\":\"q1\"}",
                    ShadowLog.getLogsForTag("fq").get(0).msg);
        } finally {
            // The broker process is stopped even when the wait or the assertion fails.
            broker.destroy();
        }
    }

    /**
     * Retries while the broker starts up: up to 51 attempts 100 ms apart, about 5 s, and the last
     * failure is rethrown.
     */
    private static void connect(MqttClient client) throws Exception {
        for (int i = 0; ; i++) {
            try {
                client.connect();
                return;
            } catch (MqttException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
