/*
 * Stand-in for Flutter's BinaryMessenger (the Flutter engine can't be had here). The host runs no Dart: messages
 * are plain objects passed in process between the platform side and the side an example or test plays as Dart
 * (DartExecutor.getDartSide()), with no codec in between.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message to the other side's handler of the channel; the reply (null if none) goes to callback. */
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }
}
