/*
 * Stand-in for Flutter's EventChannel over the in-process BinaryMessenger stand-in. As in Flutter, the listening
 * side sends the method call "listen" on the channel, and each event comes back as a message on it:
 * [event], [code, message, details] for an error, null at the end of the stream.
 */
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        messenger.send(name, Collections.singletonList(event), null);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.send(name, Arrays.asList(errorCode, errorMessage, errorDetails), null);
                    }

                    @Override
                    public void endOfStream() {
                        messenger.send(name, null, null);
                    }
                });
                reply.reply(Collections.singletonList(null));
            } else {
                reply.reply(null);
            }
        });
    }

    /** The listening side (Dart's receiveBroadcastStream().listen): events reach the sink. */
    public void listen(Object arguments, EventSink events) {
        messenger.setMessageHandler(name, (message, reply) -> {
            List<?> envelope = (List<?>) message;
            if (envelope == null) {
                events.endOfStream();
            } else if (envelope.size() == 1) {
                events.success(envelope.get(0));
            } else {
                events.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
        new MethodChannel(messenger, name).invokeMethod("listen", arguments, null);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
