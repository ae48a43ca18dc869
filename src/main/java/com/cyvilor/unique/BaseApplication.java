/*
 * Fills the launch configuration before the parent onCreate runs, then starts speech and, on later
 * launches, push. A successful push registration keeps the device token in a field and in Weex
 * storage. Each pushed message is turned into a call to MessageController.processPushMessage with
 * its order id, mode and amount.
 */
package com.cyvilor.unique;

import android.util.Log;

import com.cyvilor.base.push.PushManager;
import com.cyvilor.base.push.SDKCallBack;
import com.cyvilor.base.push.bean.BaseMsgBean;
import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.bean.AppConfigBean;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;
import com.cyvilor.weex.utils.WXUtils;
import com.cyvilor.weex.utils.speak.MessageController;
import com.cyvilor.weex.utils.speak.SpeakManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;

import java.io.IOException;
import java.util.Map;

/**
 * The app's Application: fills the launch configuration, registers this package's Weex modules, starts speech
 * and, after the first launch, push.
 * The launch settings default to BuildConfig; a run may set the system properties unique.launch_locally,
 * unique.launcher_url and unique.websocket_url.
 */
public class BaseApplication extends WXApplication {

    @Override
    public void onCreate() {
        // Assigned before anything else, so the instance is already set for the rest of start-up.
        sInstance = this;
        WXUtils.init(this);
        // Filled before super.onCreate(), so the values are in place by the time the parent's
        // start-up runs.
        appConfigBean = new AppConfigBean();
        // A system property overrides the BuildConfig default. Boolean.parseBoolean turns anything
        // but "true" (in any case) into false.
        appConfigBean.setLaunchLocally(Boolean.parseBoolean(
                System.getProperty("unique.launch_locally", String.valueOf(BuildConfig.launch_locally))));
        appConfigBean.setLauncher_url(System.getProperty("unique.launcher_url", BuildConfig.LAUNCH_URL));
        appConfigBean.setWebsocket_url(System.getProperty("unique.websocket_url", BuildConfig.WEBSOCKET_URL));
        super.onCreate();

        SpeakManager.getInstance().init(this);
        // The first launch starts push from the guide (NavigationActivity).
        if (!WXSharedPreferenceUtil.getInstance().getBoolean("first_install", true)) {
            initPushSDK();
        }
    }

    @Override
    protected void initWeex() {
        super.initWeex();
        try {
            // Each module is registered under its simple class name. If the first registration
            // throws, the second is skipped and the error is only printed.
            WXSDKEngine.registerModule(ImageSynthesisModule.class.getSimpleName(), ImageSynthesisModule.class);
            WXSDKEngine.registerModule(MobShareModule.class.getSimpleName(), MobShareModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public void initPushSDK() {
        try {
            PushManager.getInstance().setCallBack(new SDKCallBack() {
                @Override
                public void onSuccess(String deviceToken, int channel) {
                    // Keeps the token in memory and writes it to Weex storage under
                    // CMSLDeviceToken, where Weex pages can read it. The result of the write is
                    // ignored.
                    mPushToken = deviceToken;
                    WXSDKManager.getInstance().getIWXStorageAdapter().setItem("CMSLDeviceToken", deviceToken, data -> {
                    });
                }

                @Override
                public void onMqttSuccess(String deviceToken) {
                }

                @Override
                public void onFailed(String token, int channel) {
                    Log.e("BaseApplication", "push registration failed on channel " + channel + ": " + token);
                }

                @Override
                public void onTopic(String topic) {
                }

                @Override
                public void onMessage(BaseMsgBean mBaseMsgBean, int channel) {
                    // The data map is read without a null check. A missing order_id or mode
                    // becomes the text "null" through String.valueOf.
                    Map<String, Object> data = mBaseMsgBean.getData();
                    // A missing pay_money counts as 0. A value that is not a number makes
                    // parseDouble throw.
                    Object money = data.get("pay_money");
                    MessageController.getInstance().processPushMessage(String.valueOf(data.get("order_id")),
                            String.valueOf(data.get("mode")),
                            money == null ? 0 : Double.parseDouble(money.toString()), false);
                }

                @Override
                public void onClickMessage(BaseMsgBean mBaseMsgBean, int channel) {
                }
            }).initPush(this);
        } catch (IOException e) {
            // An IOException from the push setup is only printed.
            e.printStackTrace();
        }
    }
}
