/*
 * Keeps one process-wide WebSocket connection to the configured URL. It connects asynchronously,
 * authenticates when connected, and starts a heartbeat every 30 seconds once auth succeeds. Each
 * outgoing request gets a sequence id; requests whose action needs a response register a callback
 * and a timeout task under that id, and an incoming reply with the same id resolves them. Results
 * reach callers through a main-thread handler. Connect errors, disconnects, repeated heartbeat
 * failures and repeated timeouts lead to a delayed reconnect, which authenticates again through
 * onConnected.
 */
package com.cyvilor.weex.socket;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.svideo.common.utils.SharedPreferenceUtil;
import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.bean.RetailSocketBean;
import com.cyvilor.weex.bean.RetailSocketResponse;
import com.cyvilor.weex.bean.SockeAuthBean;
import com.cyvilor.weex.socket.bean.Action;
import com.cyvilor.weex.socket.bean.AuthInfo;
import com.cyvilor.weex.socket.bean.MessageBean;
import com.cyvilor.weex.socket.bean.OrderData;
import com.cyvilor.weex.socket.bean.Request;
import com.cyvilor.weex.socket.bean.WebSocketState;
import com.cyvilor.weex.socket.callback.CallbackDataWrapper;
import com.cyvilor.weex.socket.callback.CallbackWrapper;
import com.cyvilor.weex.socket.callback.ICallback;
import com.cyvilor.weex.socket.callback.ITempCallback;
import com.cyvilor.weex.utils.WXUtils;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXWebSocketManager {

    /**
     * Read once, when the class is initialised, so the application instance and its config must
     * already exist the first time this class is touched; later config changes do not reach it.
     */
    private static final String WEBSOCKET_URL = WXApplication.getInstance().appConfigBean.getWebsocket_url();
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    /**
     * Delay before a scheduled reconnect builds a new socket; reconnectWebSocket posts
     * mReconnectRunnable with it.
     */
    private static final long RECONNECT_INTERVAL = 15 * 1000;
    /**
     * Period between heartbeats; the first is sent one interval after auth succeeds, and each run
     * re-posts itself.
     */
    private static final long HEARTBEAT_INTERVAL = 30 * 1000;
    private static final int FRAME_QUEUE_SIZE = 5;
    /**
     * Default per-attempt timeout in milliseconds; handleTimeOut resends with the same value, so a
     * request gets up to three attempts, about 30 seconds, before the reconnect path.
     */
    private static final int REQUEST_TIMEOUT = 10 * 1000;
    /**
     * Message codes for mHandler, used to carry replies and errors from other threads onto the
     * main thread.
     */
    private static final int SUCCESS_HANDLE = 1;
    private static final int ERROR_HANDLE = 2;

    private final String TAG = "WXWebSocketManager";
    private LinkedList<MessageBean.MessageData> mMessageQueue = new LinkedList<>();
    private WebSocket mWebSocket;
    /**
     * Touched by the socket's reply thread, the timeout thread and the main-thread heartbeat.
     */
    private Map<String, CallbackWrapper> mCallbackMap = new ConcurrentHashMap<>();
    /**
     * Counter for locally started request ids, starting from the uptime at construction and
     * growing by one per request; ids travel as strings and key mCallbackMap.
     */
    private AtomicLong seqId = new AtomicLong(SystemClock.uptimeMillis());
    /**
     * Single thread that runs the timeout tasks, so timeout handling and the resends it triggers
     * run here rather than on the main thread.
     */
    private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private Gson mGson;
    private int reconnectCount;
    /**
     * Consecutive heartbeat failures; a successful heartbeat and cancelHeartbeat reset it, and
     * reaching 3 triggers a reconnect.
     */
    private int heartbeatFailureCount;
    /**
     * Set by disConnectWebSocket and cleared whenever a socket is built; while set, onDisconnected
     * does not reconnect.
     */
    private boolean isLoginOut;
    private MediaPlayer mMediaPlayer;
    private boolean isSpeaking;
    private static WXWebSocketManager sInstance;

    /**
     * Gates sending: until this is AUTH_SUCCESS only AUTH may be sent. It starts null, so before a
     * connection every other request fails through its callback.
     */
    private WebSocketState mSocketState;

    private WXWebSocketManager() {
    }

    /**
     * Creates the single instance lazily, with double-checked locking on the class.
     */
    public static WXWebSocketManager getInstance() {
        if (sInstance == null) {
            synchronized (WXWebSocketManager.class) {
                if (sInstance == null) {
                    sInstance = new WXWebSocketManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Bound to the main looper, so ICallback methods run on the main thread whichever thread
     * produced the result. SUCCESS_HANDLE passes the reply data, ERROR_HANDLE a String message,
     * and a null callback is skipped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_HANDLE:
                    CallbackDataWrapper successWrapper = (CallbackDataWrapper) msg.obj;
                    ICallback callback = successWrapper.getCallback();
                    if (callback != null) {
                        callback.onSuccess(successWrapper.getData());
                    }
                    break;
                case ERROR_HANDLE:
                    CallbackDataWrapper errorWrapper = (CallbackDataWrapper) msg.obj;
                    ICallback callBack = errorWrapper.getCallback();
                    if (callBack != null) {
                        callBack.onFail((String) errorWrapper.getData());
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Builds a fresh socket with the same settings as init(), and like init() clears isLoginOut. A
     * failure is only printed, and no further attempt is scheduled from here.
     */
    private Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mWebSocket = new WebSocketFactory()
                        .setSSLSocketFactory(getSSLSocketFactory())
                        .createSocket(WEBSOCKET_URL, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(mWebSocketListener)
                        .connectAsynchronously();
                setWebSocketState(WebSocketState.CONNECTING);
                isLoginOut = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Sends one heartbeat and re-posts itself, repeating until cancelHeartbeat removes it.
     * Example: failures at 30, 60 and 90 seconds raise the count to 3 and call reconnectWebSocket,
     * while a success between them resets the count to 0.
     */
    private Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendRequest(Action.HEARTBEAT, null,
                    new ICallback() {
                        @Override
                        public void onSuccess(Object o) {
                            heartbeatFailureCount = 0;
                            Log.i(TAG, "Heartbeat response success.");
                        }

                        @Override
                        public void onFail(String msg) {
                            heartbeatFailureCount++;
                            if (heartbeatFailureCount >= 3) {
                                reconnectWebSocket();
                            }
                            Log.i(TAG, "Heartbeat failure. failure time: " + heartbeatFailureCount);
                        }
                    });
            // Re-posted straight after sending, whatever the outcome, because the reply arrives
            // later on another thread.
            mHandler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };


    /**
     * Creates and connects the socket on the first call; later calls go to reconnectWebSocket
     * instead of building a second socket. An IOException from socket creation is printed and
     * leaves mWebSocket null, so the next call tries again.
     */
    public void init() {
        try {
            if (mWebSocket != null) {
                Log.e(TAG, "Can not init WebSocket, because WebSocket already init. and reconnect it.");
                reconnectWebSocket();
                return;
            }
            mWebSocket = new WebSocketFactory()
                    .setSSLSocketFactory(getSSLSocketFactory())
                    .createSocket(WEBSOCKET_URL, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)
                    .setMissingCloseFrameAllowed(false)
                    .addListener(mWebSocketListener)
                    .connectAsynchronously();
            setWebSocketState(WebSocketState.CONNECTING);
            isLoginOut = false;
            Log.i(TAG, "Init WebSocket...");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single listener attached to every socket built here; its callbacks run on the socket
     * library's own threads, not the main thread.
     */
    private WebSocketAdapter mWebSocketListener = new WebSocketAdapter() {

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            processSocketText(text);
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            Log.i(TAG, "onConnected: connect success.");
            // Order matters: CONNECT_SUCCESS clears CONNECTING so a later reconnectWebSocket can
            // act, any pending reconnect is dropped, and doAuthAction then sends AUTH, the only
            // action allowed before AUTH_SUCCESS.
            setWebSocketState(WebSocketState.CONNECT_SUCCESS);
            cancelReconnect();
            doAuthAction();
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            Log.e(TAG, "onDisconnected: connect failure.");
            setWebSocketState(WebSocketState.CONNECT_FAIL);
            // Skipped while isLoginOut is set by disConnectWebSocket; any other disconnect,
            // including a server close, asks for a reconnect.
            if (!isLoginOut) {
                reconnectWebSocket();
            }
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            Log.e(TAG, "onConnectError: connect failure.");
            setWebSocketState(WebSocketState.CONNECT_FAIL);
            // Unlike onDisconnected, this asks for a reconnect regardless of isLoginOut.
            reconnectWebSocket();
        }

        @Override
        public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onPingFrame(websocket, frame);
            Log.e(TAG, "Received ping frame...");
        }

        @Override
        public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
            super.onPongFrame(websocket, frame);
            Log.e(TAG, "Received pong frame...");
        }
    };


    /**
     * Builds a TLS context with the platform's default key and trust managers. A setup failure is
     * rethrown as AssertionError, an Error, so it passes through the IOException and Exception
     * handlers in init and the reconnect runnable.
     */
    public SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are verified
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Routes one server message by its type. Types 0, 1 and 2 are replies to requests sent here.
     * Type 4 is answered with PING. Type 5 gets a PRINT ack and any other type a MESSAGE ack; both
     * acks echo the server's seqId, and the raw text is then forwarded to the app's WebSocket
     * callback.
     */
    private void processSocketText(String text) {
        Log.i(TAG, "Received server response: " + text + WXApplication.webSockCallBack);
        if (TextUtils.isEmpty(text)) return;
        if (mGson == null) {
            mGson = new Gson();
        }
        // Malformed JSON makes Gson throw out of onTextMessage; a null bean only comes back for
        // input such as the JSON literal null.
        RetailSocketBean messageBean = mGson.fromJson(text, RetailSocketBean.class);
        if (messageBean == null) {
            Log.i(TAG, "Server data error.");
            return;
        }
        int type = messageBean.getType();
        switch (type) {
            case 0:
            case 1:
            case 2:
                // remove rather than get, so a reply and the timeout task cannot both claim one
                // callback: whichever removes the entry first handles it, and a late reply only
                // logs.
                CallbackWrapper wrapper = mCallbackMap.remove(messageBean.getSeqId());
                if (wrapper != null) {
                    try {
                        // The whole parsed bean, not just its payload, is what the caller's
                        // onSuccess receives through the handler.
                        wrapper.getTimeoutTask().cancel(true);
                        wrapper.getTempCallback().onSuccess(messageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                Log.i(TAG, "Not found the callback -> action: " + messageBean.getAction());
                break;
            case 5:
                // Only the first response entry's order_id is used. The ack reuses the server's
                // seqId and takes the full sendRequest path, so before auth succeeds it fails
                // through its callback.
                sendRequest(Action.PRINT, buildOrderInfo((messageBean.getResponse().get(0)).getOrder_id()),
                        REQUEST_TIMEOUT, 1, messageBean.getSeqId(),
                        new ICallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.e(TAG, "Message is already arrive");
                            }

                            @Override
                            public void onFail(String msg) {
                                Log.i(TAG, "Send message failure.");
                            }
                        });
                // Forwarded even when the ack failed, since sendRequest reports failure through
                // the callback and returns normally.
                if (WXApplication.webSockCallBack != null){
                    Log.e("fqmessage", "套接字: "+text);
                    WXApplication.webSockCallBack.invokeAndKeepAlive(text);

                }
                break;
            case 4:
                responseServer(messageBean);
                break;
            default:
                sendRequest(Action.MESSAGE, buildOrderInfo((messageBean.getResponse().get(0)).getOrder_id()),
                        REQUEST_TIMEOUT, 1, messageBean.getSeqId(),
                        new ICallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.e(TAG, "Message is already arrive");
                            }

                            @Override
                            public void onFail(String msg) {
                                Log.i(TAG, "Send message failure.");
                            }
                        });
                if (WXApplication.webSockCallBack != null){
                    Log.e("fqmessage", "套接字: "+text);
                    WXApplication.webSockCallBack.invokeAndKeepAlive(text);

                }
                break;
        }
    }

    /**
     * Answers a type-4 server message with PING under the server's seqId; both callback methods
     * are empty, so a failure goes unnoticed.
     */
    private void responseServer(RetailSocketBean messageBean) {
        sendRequest(Action.PING, null,
                REQUEST_TIMEOUT, 1, messageBean.getSeqId(),
                new ICallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });

    }

    /**
     * Acks an order by id under a fresh sequence id; an empty or null id sends nothing.
     */
    public void responseReceivedOrder(String order_id) {
        if (TextUtils.isEmpty(order_id)) return;
        sendRequest(Action.MESSAGE, buildOrderInfo(order_id),
                REQUEST_TIMEOUT,
                new ICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.e("Fq", "fdasfd");
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.i(TAG, "Send message failure.");
                    }
                });
    }

    private void playVoice(RetailSocketBean messageBean) {
        playVoice(messageBean, "");
    }

    private void playVoice(RetailSocketBean messageBean, String prefix) {
        if (messageBean == null) {
            return;
        }
        List<RetailSocketResponse> messageList = messageBean.getResponse();
        if (messageList == null || messageList.isEmpty()) return;
        for (int i = 0; i < messageList.size(); i++) {
            RetailSocketResponse messageData = messageList.get(i);
        }
    }

    /**
     * Authenticates a new connection. With no cached kWebSocketAuth string, it reads the member
     * info from Weex storage, takes uid and suid from its data JSON, and builds AuthInfo with app
     * version, API version 2, Android id and push token. Otherwise it parses the cached string and
     * refreshes its device token and imei. Both paths send AUTH: success sets AUTH_SUCCESS and
     * starts the heartbeat, failure asks for a reconnect.
     */
    private void doAuthAction() {
        String s = SharedPreferenceUtil.getInstance().getString("kWebSocketAuth");
        if (TextUtils.isEmpty(s)) {
            WXSDKManager.getInstance().getIWXStorageAdapter().getItem("SHILIAN_menber_info", new IWXStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> map) {
                    String version = WXUtils.getVersionName(WXApplication.getInstance());
                    int apiVersion = 2;
                    String imei = WXUtils.getAndroidId(WXApplication.getInstance().getApplicationContext());
                    Log.e("TG", "member info keys: " + map.keySet());
                    //解析map 然后认证 websocket
                    String data = (String) map.get("data");
                    try {
                        SharedPreferenceUtil.getInstance().getString("KEY_DEVICE_TOKE");
                        Log.d("onReceived", "member info received");
                        // A JSONException, for example from a missing uid, suid or token_data, is
                        // only printed, and no AUTH is sent.
                        JSONObject responseJson = new JSONObject(data);
                        String uid = responseJson.getString("uid");
                        String suid = responseJson.getString("suid");
                        JSONObject token_data = responseJson.getJSONObject("token_data");
                        token_data.getString("token");
                        AuthInfo authInfo = new AuthInfo(uid, "", "", suid, version, apiVersion, imei, WXApplication.getInstance().mPushToken);

                        sendRequest(Action.AUTH, authInfo, new ICallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.i(TAG, "Auth success.");
                                setWebSocketState(WebSocketState.AUTH_SUCCESS);
                                startHeartbeat();
                            }

                            @Override
                            public void onFail(String msg) {
                                // reconnectWebSocket acts only on a socket that is not open, so an
                                // auth failure on a live socket just logs there.
                                reconnectWebSocket();
                                Log.i(TAG, "Auth fail: " + msg);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (mGson == null) {
                mGson = new Gson();
            }

            // The cached JSON must contain a body; its device_token and imei are overwritten with
            // current values before sending.
            SockeAuthBean sockeAuthBean = mGson.fromJson(s, SockeAuthBean.class);
            //Device token
            sockeAuthBean.getBody().setDevice_token(WXApplication.getInstance().mPushToken);
            sockeAuthBean.getBody().setImei(WXUtils.getAndroidId(WXApplication.getInstance().getApplicationContext()));
            sendRequest(Action.AUTH, sockeAuthBean.getBody(), new ICallback() {
                @Override
                public void onSuccess(Object o) {
                    Log.i(TAG, "Auth success.");
                    setWebSocketState(WebSocketState.AUTH_SUCCESS);
                    startHeartbeat();
                }

                @Override
                public void onFail(String msg) {
                    reconnectWebSocket();
                    Log.i(TAG, "Auth fail: " + msg);
                }
            });
        }
    }

    /**
     * Public entry point with the default 10-second timeout and an attempt count of 1.
     */
    public void sendRequest(Action action, Object params, ICallback callback) {
        sendRequest(action, params, REQUEST_TIMEOUT, callback);
    }

    public void sendRequest(Action action, Object params, long timeOut, ICallback callback) {
        sendRequest(action, params, timeOut, 1, callback);
    }

    private <T> void sendRequest(Action action, T params, long timeOut, int reqCount, ICallback callback) {
        sendRequest(action, params, timeOut, reqCount, null, callback);
    }

    /**
     * Core send. It fails through the callback when there is no network, though that check applies
     * only when a callback is given, or when auth has not succeeded and the action is not AUTH.
     */
    private <T> void sendRequest(Action action, T params, long timeOut, int reqCount, String seqId, ICallback callback) {
        if (!WXUtils.isNetworkEnable() && callback != null) {
            callback.onFail("网络未连接~");
            return;
        }
        if (!WebSocketState.AUTH_SUCCESS.equals(getSocketState()) && !Action.AUTH.equals(action)) {
            if (callback != null) {
                callback.onFail("认证失败~");
            }
            return;
        }
        // A caller-supplied seqId, used when acking server messages, replaces the local counter;
        // otherwise the next counter value is taken.
        String id = "";
        if (TextUtils.isEmpty(seqId)) {
            id = String.valueOf(this.seqId.getAndIncrement());
        } else {
            id = seqId;
        }
        Request<T> request = new Request.Builder<T>()
                .type(action.getType())
                .action(action.getAction())
                .seqId(id)
                .reqCount(reqCount)
                .body(params)
                .needResponse(action.isNeedResponse())
                .build();
        // Only actions that need a response register a callback and a timeout; for other actions
        // the callback is never called once the frame is sent.
        if (action.isNeedResponse()) {
            ITempCallback tempCallback = new ITempCallback() {
                @Override
                public void onSuccess(Object data) {
                    mHandler.obtainMessage(SUCCESS_HANDLE, new CallbackDataWrapper(callback, data))
                            .sendToTarget();
                }

                @Override
                public void onError(String message, Request request, Action action) {
                    mHandler.obtainMessage(ERROR_HANDLE, new CallbackDataWrapper(callback, message))
                            .sendToTarget();
                }

                @Override
                public void onTimeout(Request request, Action action) {
                    handleTimeOut(request, action, timeOut, callback);
                }
            };
            ScheduledFuture scheduledFuture = enqueueTimeOut(request.getSeqId(), timeOut);
            // Keyed by seqId, so a later request reusing the same server seqId replaces the
            // earlier entry.
            mCallbackMap.put(request.getSeqId(), new CallbackWrapper(tempCallback, scheduledFuture, action, request));
        }


        if (mGson == null) {
            mGson = new Gson();
        }

        String json = mGson.toJson(request);
        mWebSocket.sendText(json);
        Log.i(TAG, "Send json to server: " + json);
    }


    /**
     * Runs on the executor thread. Example: a timeout with reqCount 1 resends as 2, the next as 3,
     * and a third timeout disconnects with code 4997, schedules a reconnect and posts the timeout
     * error. Each resend takes a new counter id, even when the first try used a server seqId. A
     * timed-out AUTH after auth already succeeded is dropped silently.
     */
    private void handleTimeOut(Request request, Action action, long timeOut, ICallback callback) {
        if (request.getReqCount() >= 3) {
            if (Action.AUTH.equals(action) && WebSocketState.AUTH_SUCCESS.equals(getSocketState())) {
                return;
            }
            // This sets isLoginOut until the reconnect builds the new socket, so the old socket's
            // disconnect does not schedule a second reconnect. The caller gets the failure.
            disConnectWebSocket("4997");
            reconnectWebSocket();
            mHandler.obtainMessage(ERROR_HANDLE, new CallbackDataWrapper(callback, "请求超时~")).sendToTarget();
            // Resets the count on the abandoned request object; no resend is made from it.
            request.setReqCount(1);
            Log.i(TAG, "Time out 3 times, reconnect it.");
        } else {
            Log.i(TAG, String.format("(action: %s)发起第%d次请求...", action.getAction(), (request.getReqCount() + 1)));
            sendRequest(action, request.getBody(), timeOut, request.getReqCount() + 1, callback);
        }
    }

    /**
     * Schedules the timeout on the executor. Removing the entry first means a reply arriving
     * afterwards finds nothing, while a reply that removed it first keeps onTimeout from running.
     */
    private ScheduledFuture enqueueTimeOut(String seqId, long timeOut) {
        return mExecutor.schedule(() -> {
            CallbackWrapper wrapper = mCallbackMap.remove(seqId);
            if (wrapper != null) {
                //超时
                wrapper.getTempCallback().onTimeout(wrapper.getRequest(), wrapper.getAction());
            }
        }, timeOut, TimeUnit.MILLISECONDS);
    }

    /**
     * Schedules one reconnect after RECONNECT_INTERVAL, and only when a socket exists, is not open
     * and no connect is already pending. Setting CONNECTING here is what stops the several callers
     * from queuing duplicates. With no network it resets the counter and returns, scheduling
     * nothing.
     */
    public void reconnectWebSocket() {
        if (!WXUtils.isNetworkEnable()) {
            reconnectCount = 0;
            Log.i(TAG, "Network not available, cannot reconnect WebSocket.");
            return;
        }
        if (mWebSocket != null && !mWebSocket.isOpen() && getSocketState() != WebSocketState.CONNECTING) {
            reconnectCount++;
            setWebSocketState(WebSocketState.CONNECTING);
            // Heartbeats stop for the dead socket; auth on the new connection starts them again.
            cancelHeartbeat();
            Log.i(TAG, "Reconnect WebSocket.");
            mHandler.postDelayed(mReconnectRunnable, RECONNECT_INTERVAL);
        } else {
            Log.i(TAG, "Cannot reconnect WebSocket, because not login or the WebSocket already connect.");
        }
    }

    /**
     * Acts only on an open socket: it stops the heartbeat, closes with the given reason and sets
     * isLoginOut, so onDisconnected does not reconnect.
     */
    public void disConnectWebSocket(String code) {
        if (mWebSocket != null && mWebSocket.isOpen()) {
            cancelHeartbeat();
            mWebSocket.disconnect(code);
            isLoginOut = true;
            Log.e(TAG, "Disconnect WebSocket. Reason -> " + code);
        }
    }

    /**
     * Called on connect; drops any still-pending reconnect so a second socket is not built over
     * the live one.
     */
    private void cancelReconnect() {
        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectRunnable);
    }

    private void startHeartbeat() {
        mHandler.postDelayed(mHeartbeatRunnable, HEARTBEAT_INTERVAL);
    }

    private void cancelHeartbeat() {
        heartbeatFailureCount = 0;
        mHandler.removeCallbacks(mHeartbeatRunnable);
    }

    private void setWebSocketState(WebSocketState state) {
        this.mSocketState = state;
    }

    public WebSocketState getSocketState() {
        return mSocketState;
    }

    /**
     * Takes the first message's order id; a null or empty list gives null instead of an OrderData.
     */
    private OrderData buildOrderInfo(List<MessageBean.MessageData> data) {
        if (data == null || data.isEmpty()) return null;
        MessageBean.MessageData messageData = data.get(0);
        return buildOrderInfo(messageData.getOrder_id());
    }

    private OrderData buildOrderInfo(String orderId) {
        return new OrderData(orderId);
    }

}
