// Stand-in for the WsManager library (com.rabtman.wsmanager): a websocket client over OkHttp 3's WebSocket that
// reports to a WsStatusListener on the main thread. It never reconnects by itself (the app asks for none).
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WsManager {
    private final OkHttpClient mClient;
    private final String mWsUrl;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WsStatusListener mListener;
    private WebSocket mWebSocket;

    private WsManager(Builder builder) {
        mClient = builder.client != null ? builder.client : new OkHttpClient();
        mWsUrl = builder.wsUrl;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        mListener = listener;
    }

    /** Throws IllegalArgumentException when the URL is not a ws(s)/http(s) URL. */
    public synchronized void startConnect() {
        Request request = new Request.Builder().url(mWsUrl).build();
        mWebSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                post(() -> mListener.onOpen(response));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                post(() -> mListener.onMessage(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                post(() -> mListener.onClosed(code, reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                post(() -> mListener.onFailure(t, response));
            }
        });
    }

    public synchronized void stopConnect() {
        if (mWebSocket != null) {
            mWebSocket.close(1000, "stop");
            mWebSocket = null;
        }
    }

    private void post(Runnable callback) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                callback.run();
            }
        });
    }

    public static class Builder {
        private OkHttpClient client;
        private String wsUrl;

        /**
         * The context is ignored in this stub, while WsManager keeps it to check that the network
         * is up before it connects.
         */
        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
