/*
 * Loads per-vendor push credentials from the channel_config.json asset, starts the vendor SDK that
 * matches the device manufacturer, and turns results and incoming messages into SDKCallBack calls.
 * initPush must come first: it stores the context, runs permission and battery setup, fills
 * mChannelMapPara, then registers one channel. When the manufacturer has no entry, it falls back
 * to a locally stored token. Results come back as Handler messages whose arg1 carries the channel,
 * and parseMessage drops repeats by remembering the last 30 message ids. The single instance holds
 * all of this state.
 */
package com.cyvilor.base.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.cyvilor.base.push.bean.BaseMsgBean;
import com.cyvilor.base.push.channel.Channel;
import com.cyvilor.base.push.impl.HuaWeiPushImpl;
import com.cyvilor.base.push.impl.MqttPushImpl;
import com.cyvilor.base.push.impl.OppoPushImpl;
import com.cyvilor.base.push.impl.VivoPushImpl;
import com.cyvilor.base.push.impl.XiaomiPushImpl;
import com.cyvilor.utils.Config;
import com.cyvilor.utils.JSONUtil;
import com.cyvilor.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    private static final String TAG = PushManager.class.getSimpleName();
    /**
     * Eagerly created sole instance; the constructor is private, so all callers share mContext,
     * the channel map and the id cache.
     */
    private static final PushManager mInstance = new PushManager();
    private Context mContext;
    private boolean debug = false;
    private String push_version = "1.0.0";
    /**
     * Keyed by the channel string from channel_config.json; registerChannel and isSupportChannel
     * look keys up by lowercase enum names such as "xiaomi", so keys must be spelled that way.
     */
    private HashMap<String, Parameter> mChannelMapPara = new HashMap<>();
    private SDKCallBack mCallBack;
    //缓存指令编号的集合
    private List<String> mCachedOrderNumList = new ArrayList<>();
    private PushManager() {
    }

    public static PushManager getInstance() {
        return mInstance;
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the singleton; it leaves this class only through Utils.init. Each case reads one key from
     * the message data bundle and takes the channel from arg1, and other what codes are ignored.
     * Results arriving while no callback is set are dropped rather than queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int channel = msg.arg1;
            switch (msg.what) {
                case Config.SUCCESS:
                    String devId = msg.getData().getString("device_id");
                    PushLog.i("success devId: " + devId);
                    if (mCallBack != null) {
                        mCallBack.onSuccess(devId, channel);
                    }
                    break;
                case Config.FAILED:
                    String msgs = msg.getData().getString("failed");
                    PushLog.e("failed : " + msgs);
                    if (mCallBack != null) {
                        mCallBack.onFailed(msgs, channel);
                    }
                    break;
                case Config.MESSAGE:
                    String message = msg.getData().getString("message");
                    parseMessage(channel, message);
                    break;
                case Config.MQTT_SUCCESS:
                    String device_id = msg.getData().getString("device_id");
                    if (mCallBack != null) {
                        mCallBack.onMqttSuccess(device_id);
                    }
                    break;
            }
        }
    };

    /**
     * 1、sn是唯一硬件识别序列号
     * 2、channel用于组成订阅的消息主题
     */
    public void initMqtt(String sn, String token, String channel, String url) {
        // Uses the context stored by initPush, so initPush must run first; arguments are reordered
        // for MqttPushImpl.initMqtt, where token becomes the access key and url the host.
        MqttPushImpl.getInstance().initMqtt(this.mContext, token, channel, sn, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init(Context context) {
        // 处理通知相关初始化  -- start
        setDebug(true); //开启日志

        Utils.init(context,mHandler);

        // Reads mContext, which initPush sets before calling init; the settings screen opens only
        // when the permission check fails.
        boolean open = Utils.isPermissionOpen(mContext);
        if (!open) {
            Utils.openPermissionSetting(mContext);
        }

        // Requests the exemption only when not already exempt, so repeated initPush calls do not
        // prompt again.
        boolean result = Utils.isIgnoringBatteryOptimizations();
        PushLog.e("isIgnoringBatteryOptimizations : " + result);
        if (!result) {
            Utils.requestIgnoreBatteryOptimizations();
        }
        // 处理通知相关初始化  -- end

    }

    @SuppressLint("NewApi")
    public void initPush(Context context) throws IOException {
        mContext = context;
        //初始化
        init(context);
        //通道加载配置
        loadConfig();

        // Must follow loadConfig, because isSupportChannel and the map lookups need the parsed
        // entries; the vivo app_id and app_key go into the application metadata bundle before
        // registerChannel starts the vivo SDK.
        if (isSupportChannel(Channel.vivo)) {//加载VIVO 的配置文件
            try {
                ApplicationInfo appi = this.mContext.getPackageManager().getApplicationInfo(
                        this.mContext.getPackageName(), PackageManager.GET_META_DATA);

                appi.metaData.putString("com.vivo.push.app_id", mChannelMapPara.get(Channel.vivo.toString()).getAPP_ID());
                appi.metaData.putString("com.vivo.push.api_key", mChannelMapPara.get(Channel.vivo.toString()).getAPP_KEY());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        registerChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void registerChannel() {
        //获取手机厂商
        String phone_type = Build.MANUFACTURER;
        //判断该厂商是否有配置，有：初始化该厂商的SDK
        if (phone_type != null && phone_type.length() > 0) {
            // Lowercased so a manufacturer string like "Xiaomi" matches the enum name "xiaomi" and
            // the config key spelled the same way.
            phone_type = phone_type.toLowerCase();
            PushLog.i("phone type: " + phone_type);
            // If the manufacturer has a config entry but matches none of the four branches, no
            // implementation is assigned here, init runs only when getBasePush is non-null, and
            // the fallback token below is not sent.
            if (mChannelMapPara.get(phone_type) != null) {   //注册手机厂商的通道

                if (Channel.huawei.name().equals(phone_type)) { //华为
                    mChannelMapPara.get(phone_type).setBasePush(new HuaWeiPushImpl
                            (mContext, mChannelMapPara.get(phone_type)));
                } else if (Channel.xiaomi.name().equals(phone_type)) { //小米
                    mChannelMapPara.get(phone_type).setBasePush(new XiaomiPushImpl
                            (mContext, mChannelMapPara.get(phone_type)));
                } else if (Channel.oppo.name().equals(phone_type)) { //OPPO
                    mChannelMapPara.get(phone_type).setBasePush(new OppoPushImpl
                            (mContext, mChannelMapPara.get(phone_type)));
                } else if (Channel.vivo.name().equals(phone_type)) { //VIVO
                    mChannelMapPara.get(phone_type).setBasePush(new VivoPushImpl
                            (mContext, mChannelMapPara.get(phone_type)));
                }

                if (mChannelMapPara.get(phone_type).getBasePush() != null) {
                    mChannelMapPara.get(phone_type).getBasePush().init();
                }
            } else {  //未配置该厂商，返回本地生成的deviceToken
                // Unconfigured manufacturers get the persisted local token, reported as a success
                // on the MQTT channel type.
                String deviceToken = getDeviceToken();
                Utils.sendMsg(Config.DEVICE_ID, deviceToken, Config.SUCCESS, Config.TYPE_MQTT);
            }
        }
    }

    private String getDeviceToken() {
        // Reuses the token saved under "deviceToken", so it stays the same across launches. Only
        // when it is missing or empty is a new one made: a random UUID with its four hyphens
        // removed, 36 characters down to 32 hex characters, saved at once.
        String deviceToken = (String) MySharedPreferences.getInstance(mContext).getData("deviceToken","");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            MySharedPreferences.getInstance(mContext).putData("deviceToken",deviceToken);
        }
        return deviceToken;
    }

    private void loadConfig() throws IOException {
        InputStream open = this.mContext.getAssets().open("channel_config.json");
        String str = JsonUtils.convertStreamToString(open);
        if (str == null) {
            throw new IOException("cannel_config.json is not exit");
        }
        // Clearing before parsing makes each call replace the previous configuration instead of
        // merging with it.
        initParameter();
        try {
            //获取配置文件 -读取手机厂商的通道信息
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must carry channel, app_id, app_key and app_secret. A missing key
                // raises JSONException, rethrown as IOException, and entries added before it stay
                // in the map. A repeated channel overwrites the earlier entry.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String channel = jsonObject.getString("channel");
                String app_id = jsonObject.getString("app_id");
                String app_key = jsonObject.getString("app_key");
                String app_secret = jsonObject.getString("app_secret");
                mChannelMapPara.put(channel, new Parameter(app_id, app_key, app_secret));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException("json parse failure");
        }
    }

    /**
     * 初始化为 空
     */
    private void initParameter() {
        mChannelMapPara.clear();
    }

    public void setAlias(String alias) {
    }

    private boolean isSupportChannel(Channel channel) {
        if (channel == null) {
            return false;
        }
        if (mChannelMapPara.containsKey(channel.name())) {
            return true;
        }
        return false;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        PushLog.setDebug(debug);
    }


    public PushManager setCallBack(SDKCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    private void parseMessage(int channel, String message) {
        try {
            // Defaults for vendor channels are isMqtt 0 and noticetype 2; only MQTT messages
            // overwrite them from the payload.
            int isMqtt = 0;
            int noticetype = 2;
            PushLog.i("  message : " + message);
            BaseMsgBean msgBean = new BaseMsgBean();
            HashMap<String, Object> result = JSONUtil.parseJSONstr2Map(message);

            String msgId = (String) result.get("msgId");
            String title = (String) result.get("title");
            String content = (String) result.get("content");
            if (Config.TYPE_MQTT == channel) {
                // MQTT payloads must carry noticetype; if it is absent or not an integer, the
                // exception is caught below and the message is dropped without a callback.
                noticetype = Integer.parseInt(result.get("noticetype").toString());
                isMqtt = 1;
            }
            PushLog.i("msg id : " + msgId + "  message : " + message);
            //根据msgId 过滤指令重发
            if (!mCachedOrderNumList.contains(msgId)) {
                mCachedOrderNumList.add(0, msgId);
                int size = mCachedOrderNumList.size();
                //只缓存最近的30条
                if (size > 30) {
                    mCachedOrderNumList.removeAll(mCachedOrderNumList.subList(30, size));
                }
            } else {
                return;
            }


            msgBean.setContent(message);
            msgBean.setIsMqtt(isMqtt);

            msgBean.setNoticetype(noticetype);
            msgBean.setTitle(title);
            msgBean.setContent(content);

            // The whole parsed map is passed on, so fields beyond title and content stay available
            // to the callback.
            msgBean.setData(result);
            if (mCallBack != null) {
                mCallBack.onMessage(msgBean, channel);
            }

        } catch (Exception e) {
            // Any parse or cast failure is only logged at info level, and the message is dropped.
            PushLog.i(e.getMessage());
        }
    }

}
