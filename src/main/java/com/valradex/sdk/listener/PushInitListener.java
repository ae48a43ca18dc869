/*
 * Push client operations: send device info, check connection, subscribe topics, unregister.
 */
package com.valradex.sdk.listener;

public interface PushInitListener {
    void pushDeviceInfo();

    boolean isConnected();

    void subscribeTopic(String topics);

    void unregister();
}
