// Stand-in for the order server behind appConfigBean's websocket_url: a websocket server on OkHttp's
// MockWebServer, on this machine's loopback, speaking the frames WXWebSocketManager sends and reads.
// It answers AUTH (only with a device token) and HEARTBEAT with the request's seqId, pushes order
// (type 3), ping (type 4) and print (type 5) frames, and keeps every frame the app sends.
package com.cyvilor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class OrderSocketServer {
    private final MockWebServer server = new MockWebServer();
    private final List<JsonObject> frames = new ArrayList<>();
    private final AtomicInteger seq = new AtomicInteger(1000);
    private final AtomicInteger connections = new AtomicInteger();
    private volatile WebSocket current;
    private volatile JsonObject authBody;

    /** Starts on 127.0.0.1 and returns the ws:// address to put in websocket_url. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Listener());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Pushes an order message; returns its seqId. */
    public String pushOrder(String orderId, String voiceMsg) {
        return push(3, "message", orderId, voiceMsg);
    }

    /** Pushes a print message; returns its seqId. */
    public String pushPrint(String orderId) {
        return push(5, "print", orderId, "");
    }

    /** Pings the app; returns its seqId. */
    public String ping() {
        return push(4, "ping", null, null);
    }

    /** Closes the open connection from the server's side ("going away"). */
    public void dropConnection() {
        WebSocket ws = current;
        if (ws != null) {
            ws.close(1001, "going away");
        }
    }

    public int connections() {
        return connections.get();
    }

    /** The body of the last accepted AUTH, or null. */
    public JsonObject authBody() {
        return authBody;
    }

    /** The frames the app has sent with this action, oldest first. */
    public List<JsonObject> received(String action) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (frames) {
            for (JsonObject f : frames) {
                if (action.equals(string(f, "action"))) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    private String push(int type, String action, String orderId, String voiceMsg) {
        String seqId = String.valueOf(seq.incrementAndGet());
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("action", action);
        frame.addProperty("seqId", seqId);
        JsonArray response = new JsonArray();
        if (orderId != null) {
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            response.add(order);
            frame.addProperty("voice_msg", voiceMsg);
        }
        frame.add("response", response);
        WebSocket ws = current;
        if (ws == null || !ws.send(frame.toString())) {
            throw new IllegalStateException("no app connected");
        }
        return seqId;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(JsonObject request) {
        JsonObject r = new JsonObject();
        r.addProperty("type", request.get("type").getAsInt());
        r.addProperty("action", string(request, "action"));
        r.addProperty("seqId", string(request, "seqId"));
        r.add("response", new JsonArray());
        return r;
    }

    private class Listener extends WebSocketListener {
        private boolean authenticated;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connections.incrementAndGet();
            current = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            synchronized (frames) {
                frames.add(frame);
            }
            switch (string(frame, "action")) {
                case "auth": {
                    JsonElement body = frame.get("body");
                    if (body == null || !body.isJsonObject() || string(body.getAsJsonObject(), "device_token").isEmpty()) {
                        webSocket.close(4001, "auth failed");
                        return;
                    }
                    authenticated = true;
                    authBody = body.getAsJsonObject();
                    webSocket.send(reply(frame).toString());
                    break;
                }
                case "heartbeat":
                    if (authenticated) {
                        webSocket.send(reply(frame).toString());
                    }
                    break;
                default:
                    // acknowledgements (message, print, ping) are only kept
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }
    }
}
