/*
 * Turns order and payment events into queued announcements that play one at a time. Events from
 * processPushMessage or broadcastMessage are deduplicated against the order list saved through
 * WXUtils, then added to mMessageQueue, possibly several times. Playback runs on the main thread:
 * for the head message it plays a ding, calls a JS callback, shows a notification and speaks the
 * text through SpeakManager, and only after speech ends does it remove the head and move to the
 * next. isSpeaking keeps one announcement running at a time. Settings loaded by initMessageManage
 * set the repeat counts, whether speech is on, and the stream volume.
 */
package com.cyvilor.weex.utils.speak;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.SharedPreferenceUtil;
import com.cyvilor.weex.R;
import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.bean.MessageManageBean;
import com.cyvilor.weex.receiver.WXNotifyClickBroadcastReceiver;
import com.cyvilor.weex.socket.bean.MessageBean;
import com.cyvilor.weex.utils.WXUtils;
import com.cyvilor.weex.view.WeexPageActivity;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton so that the queue, the isSpeaking flag and the loaded settings are shared by every
 * source of messages.
 */
public class MessageController {
    private static MessageController sInstance;
    private Handler mHandler;
    /**
     * True from the moment the ding starts until the head message has been polled; while true, new
     * calls to startPlayMessageQueue do nothing.
     */
    boolean isSpeaking;
    // Socket and push threads add while the main thread peeks and polls.
    ConcurrentLinkedDeque<MessageBean.MessageData> mMessageQueue;
    private int time;
    /**
     * Null until initMessageManage finds saved settings; while null each message is queued once
     * and speech stays on.
     */
    private MessageManageBean messageManageBean;
    private static final int ACCESS_WEBSOCKET = 3;
    private static final int ACCESS_XINGER = 53;
    /**
     * Last notification id, reused as the PendingIntent request code.
     */
    private int notifyId;
    private MediaPlayer mMediaPlayer;

    private MessageController() {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mMessageQueue = new ConcurrentLinkedDeque<>();
        this.time=1;
    }

    public static MessageController getInstance() {
        if (MessageController.sInstance == null) {
            synchronized (MessageController.class) {
                if (MessageController.sInstance == null) {
                    MessageController.sInstance = new MessageController();
                }
            }
        }
        return MessageController.sInstance;
    }

    /**
     * Maps the mode code to a fixed announcement text, e.g. "3" gives a received-payment text with
     * the amount. Any other code is stored as mode 0 with empty text, which keeps Integer.valueOf
     * below from failing. Every message built here is tagged with ACCESS_XINGER as its way.
     */
    public void processPushMessage(final String orderId, String mode, double money, boolean isSocket) {
        MessageBean.MessageData messageData;
        if (mode.equals("3")) {
            String message = "超盟收款" + money + "元";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else if (mode.equals("5")) {
            String message = "用户取消支付";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else if (mode.equals("7")) {
            String message = "您有新的外卖订单已自动接单，请尽快处理";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else if (mode.equals("9")) {
            String message = "您有新的外卖订单已等待接单，请尽快处理";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else if (mode.equals("11")) {
            String message = "您的外卖订单已送达";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else if (mode.equals("13")) {
            String message = "您有外卖订单已取消";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else if (mode.equals("15")) {
            String message = "您有外卖订单申请取消，请尽快处理";
            messageData = new MessageBean.MessageData(orderId, message, ACCESS_XINGER);
        }
        else {
            mode = "0";
            messageData = new MessageBean.MessageData(orderId, "", ACCESS_XINGER);
        }
        messageData.setMode(Integer.valueOf(mode));
        this.broadcastMessage(messageData, isSocket);
    }

    /**
     * Queues on the calling thread, then posts playback to the main looper so the queue is always
     * played from one thread.
     */
    public void broadcastMessage(final MessageBean.MessageData messageData, boolean isSocket) {
        if (messageData == null) {
            return;
        }
        this.queueMessageData(messageData, isSocket);
        this.mHandler.post(this::startPlayMessageQueue);
    }
    /**
     * Skips orders already recorded: a record from the other channel (socket versus push) always
     * drops the message, and a record from the same channel drops it unless the message is forced.
     */
    private void queueMessageData(MessageBean.MessageData data, boolean isSocket) {
        boolean isContains=false;
        try {
            List<String> orderList = WXUtils.getSavedOrderList();
            String orderId = data.getOrder_id();
            for (String saveData:orderList) {
                JSONObject jsonObject = new JSONObject(saveData);
                if (orderId.equals(jsonObject.get("orderId"))) {
                    isContains = true;
                    // An order seen before with a different isSocket flag returns at once, so the
                    // same order arriving from the second channel is never announced again.
                    boolean isSaveSocket = (boolean) jsonObject.get("isSocket");
                    if(isSaveSocket!=isSocket) {
                        return;
                    }

                }
            }
            if(!data.isForce()&&isContains) {
                return;
            }
            if(this.messageManageBean!=null) {
                // Mold 4 repeats by the success setting, mold 9 by the refund setting and every
                // other mold by the new-order setting. Counts below 1 become 1, so "3" queues the
                // same object three times and "0" queues it once; since each play polls one copy,
                // the message is announced that many times.
                if(data.getMold() == 4) {
                    Integer success_order_num = Integer.valueOf(messageManageBean.getSuccess_order_num());
                    success_order_num = (success_order_num < 1) ? 1 : success_order_num;
                    for (int i = 0; i < success_order_num; ++i) {
                        this.mMessageQueue.add(data);
                    }
                }
                else if (data.getMold()==9) {
                    Integer refund_order_num = Integer.valueOf(messageManageBean.getRefund_order_num());
                    refund_order_num = (refund_order_num < 1) ? 1 : refund_order_num;
                    for (int i = 0; i < refund_order_num; ++i) {
                        this.mMessageQueue.add(data);
                    }
                }
                else {
                    Integer new_order_num = Integer.valueOf(messageManageBean.getNew_order_num());
                    new_order_num = (new_order_num < 1) ? 1 : new_order_num;
                    for (int i = 0; i < new_order_num; ++i) {
                        this.mMessageQueue.add(data);
                    }
                }
            }
            else
            {
                this.mMessageQueue.add(data);
            }
            // Each accepted message is recorded at the front of the saved list, including forced
            // repeats of an order already there.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            jsonObject.put("isSocket", isSocket);
            orderList.add(0, jsonObject.toString());
            WXUtils.saveOrderList(orderList);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized together with isSpeaking so that overlapping posts start at most one ding. The
     * method returns right after starting the ding; the chain continues from completion callbacks,
     * so the stack does not grow with the queue.
     */
    synchronized final void startPlayMessageQueue() {
        if(!this.mMessageQueue.isEmpty())
        {
            if(!isSpeaking)
            {
                isSpeaking=true;
                mMediaPlayer=MediaPlayer.create(WXApplication.getInstance(), R.raw.wx_ding);
                // If the ding cannot be created the flag is reset but the queue is left as is, and
                // playback resumes only on the next broadcast.
                if(mMediaPlayer==null) {
                    isSpeaking=false;
                    return;
                }
                mMediaPlayer.setOnCompletionListener(mp -> {
                            mp.release();
                            // peekFirst rather than pollFirst keeps the message at the head while
                            // it is spoken; it is removed only when the announcement finishes.
                            final MessageBean.MessageData firstMsg = mMessageQueue.peekFirst();
                            if(firstMsg !=null)
                            {
                                Map<String, Object> params = new HashMap<>();
                                params.put("key", new Gson().toJson(firstMsg));
                                // Messages with way ACCESS_XINGER go to the web-socket callback
                                // and all others to the push callback; both receive the message
                                // serialized as JSON under the key "key".
                                if(firstMsg.getWays() == ACCESS_XINGER) {
                                    if(WXApplication.webSockCallBack!=null)
                                    {
                                        WXApplication.webSockCallBack.invokeAndKeepAlive(params);
                                    }
                                }
                                else
                                {
                                    if(WXApplication.xingePush!=null)
                                    {
                                        WXApplication.xingePush.invokeAndKeepAlive(params);
                                    }
                                }
                                showOrderNotification(WXApplication.getInstance(), firstMsg.getVoice_msg(), new Gson()
                                        .toJson(firstMsg));
                                if (this.messageManageBean != null && "0".equals(this.messageManageBean.getNew_order_notice())) {
                                    // voice announcement is turned off: skip speaking and go on with the queue
                                    mMessageQueue.pollFirst();
                                    isSpeaking = false;
                                    startPlayMessageQueue();
                                    return;
                                }
                                // The speech completion callback drives the queue: it removes the
                                // head, clears the flag and starts the next message.
                                SpeakManager.getInstance().startSpeak(firstMsg.getVoice_msg(), new SpeakListener() {
                                            @Override
                                            public void onCompleted(SpeechError speechError) {
                                                super.onCompleted(speechError);
                                                mMessageQueue.pollFirst();
                                                isSpeaking = false;
                                                startPlayMessageQueue();
                                            }
                                        });
                            }
                            else
                            {
                                isSpeaking=false;
                                startPlayMessageQueue();
                            }
                        });
                mMediaPlayer.start();
            }
        }
    }
    public void showOrderNotification(final Context context, String message, String requestMap) {
        final Class<?> classData = WeexPageActivity.class;
        // The title string depends on whether the app name is "retail".
        final String title = context.getString("retail".equals(WXApplication.getInstance().appName)? R.string.wx_text_receive_money_notification_retail : R.string.wx_text_receive_money_notification);
        this.showNotification(context, classData, title, message, requestMap);
    }

    public void showNotification(final Context context, final Class<?> classData, final String title, final String content, final String json) {
        NotificationCompat.Builder builder;
        final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        final String channelId = "com.cyvilor.cmfoodchain.ANDROID";
        builder = new NotificationCompat.Builder(context, channelId);
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSmallIcon("retail".equals(WXApplication.getInstance().appName) ? R.drawable.wx_retail_notify : R.drawable.wx_icon_logo_about_us);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), "retail".equals(WXApplication.getInstance().appName) ? R.drawable.wx_retail_notify : R.drawable.wx_icon_logo_about_us));
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSound(soundUri);
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(context, R.color.wx_color_ffffff));
        if (classData != null) {
            final Intent intent = new Intent(context, WXNotifyClickBroadcastReceiver.class);
            // The id is the current time in seconds and serves as both notification id and
            // PendingIntent request code. Two notifications in the same second share an id, so the
            // second replaces the first, and FLAG_UPDATE_CURRENT gives the click intent the newer
            // JSON.
            this.notifyId = (int) (System.currentTimeMillis() / 1000L);
            intent.putExtra("notificationId", this.notifyId);
            intent.putExtra("json", json);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, this.notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setColor(ContextCompat.getColor(context, R.color.wx_color_ffffff));
        // On Android 8 and above a notification must belong to a channel, so the channel is
        // created before every notify; creating one that already exists does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(channelId, "com.cyvilor.cmfoodchain.CHANNEL.NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setDescription("CMMerchant notification channel.");
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // When classData is null the id is not refreshed, so this notification reuses the previous
        // id and replaces that notification.
        manager.notify(this.notifyId, builder.build());
    }

    /**
     * Does nothing when no settings are saved, leaving the previous settings and volume unchanged.
     */
    public void initMessageManage() {
        String data = SharedPreferenceUtil.getInstance().getString("kMessageManage");
        if(!TextUtils.isEmpty(data)) {
            messageManageBean = new Gson().fromJson(data,MessageManageBean.class);
            AudioManager mAudioManager = (AudioManager) WXApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Max-volume setting "1" sets the music stream to its maximum. Otherwise the volume
            // setting is a percentage of the maximum, truncated: with a maximum of 15, "60" gives
            // 9 and "33" gives 4.95, which becomes 4.
            if("1".equals(messageManageBean.getMax_volume())) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        maxVolume, 0);
            }
            else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        (int) (maxVolume*(Integer.parseInt(messageManageBean.getVolume())/100.0)), 0);
            }
        }
    }
}
