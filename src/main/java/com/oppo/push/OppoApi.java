/*
 * Wraps HeytapPushManager behind a lazily created singleton. init starts the SDK, registers with
 * the app key and secret, passes the one shared callback, and then asks for notification
 * permission. That callback is handed to the SDK only in init. On a successful registration, the
 * callback stores the id back into the SDK and forwards it through Utils.sendMsg tagged TYPE_OPPO.
 * On a failed registration it forwards a failure the same way. Every other callback result, such
 * as unregister, push status, notification status and push time, is only logged. The remaining
 * methods pass straight through to the SDK.
 */
package com.oppo.push;

import android.content.Context;
import android.os.Handler;

import com.cyvilor.utils.Config;
import com.cyvilor.utils.PushLog;
import com.cyvilor.utils.Utils;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Push 注册相关
 */
public class OppoApi {

    private static final String TAG = OppoApi.class.getSimpleName();

    /**
     * volatile so the double-checked creation in getDefault publishes a fully built instance to
     * other threads.
     */
    private volatile static OppoApi defaultInstance;
    private Handler mHandler;

    /**
     * A code of 0 means success in every branch below.
     */
    private ICallBackResultService mPushCallback = new ICallBackResultService() {

        @Override
        public void onRegister(final int code, final String registerId) {
            if (code == 0) {
                // Stores the returned id back into the SDK through setRegisterId before it is
                // reported.
                setRegisterId(registerId);
                Utils.sendMsg(Config.DEVICE_ID, registerId, Config.SUCCESS, Config.TYPE_OPPO);
                PushLog.i("注册成功 registerId:" + registerId);
            } else {
                // On failure the registerId argument is put into the failure text as msg.
                Utils.sendMsg(Config.STR_FAILED, "注册失败 " + "code=" + code+",msg="+registerId, Config.FAILED, Config.TYPE_OPPO);
                PushLog.i("注册失败 code=" + code+",msg="+registerId);
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
                PushLog.i("注销成功 code=" + code);
            } else {
                PushLog.i("注销失败 code=" + code);
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            // Both the call code and the reported status must be 0 to count as normal.
            if (code == 0 && status == 0) {
                PushLog.i("Push状态正常 code=" + code + ",status=" + status);
            } else {
                PushLog.i("Push状态错误 code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, final int status) {
            if (code == 0 && status == 0) {
                PushLog.i("通知状态正常 code=" + code + ",status=" + status);
            } else {
                PushLog.i("通知状态错误 code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(final int code, final String result) {
            PushLog.i("SetPushTime code=" + code + ",result:" + result);
        }
    };

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static OppoApi getDefault() {
        if (defaultInstance == null) {
            synchronized (OppoApi.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OppoApi();
                }
            }
        }
        return defaultInstance;
    }

    public void init(Context context, String appKey, String appSecret) {
        // Any exception is logged and swallowed, so init returns normally and the SDK calls after
        // the failing one are skipped.
        try {
            PushLog.i("初始化注册 调用register接口");
            HeytapPushManager.init(context, true);
            HeytapPushManager.register(context, appKey, appSecret, mPushCallback);
            // Runs only after register has been issued with the callback.
            HeytapPushManager.requestNotificationPermission();
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.i("init error : " + e.getLocalizedMessage());
        }
    }

    public void register() {
        HeytapPushManager.getRegister();
    }

    /**
     * 关闭 push 连接
     */
    public void unRegister() {
        HeytapPushManager.unRegister();
    }

    public void getRegister() {
        HeytapPushManager.getRegister();
    }

    /**
     * 打开通知设置界面
     */
    public void openNotificationSettings() {
        HeytapPushManager.openNotificationSettings();
    }

    /**
     * 获取 push 状态
     */
    public void getPushStatus() {
        HeytapPushManager.getPushStatus();
    }

    /**
     * 获取通知的状态
     */
    public void getNotificationStatus() {
        HeytapPushManager.getNotificationStatus();
    }

    /**
     * 暂时停止接收push 消息， 调用 resumePush 恢复
     */
    public void pausePush() {
        HeytapPushManager.pausePush();
    }

    /**
     * 恢复 push 接收功能
     */
    public void resumePush() {
        HeytapPushManager.resumePush();
    }


    /**
     * 设置 registerId
     *
     * @param id
     */
    public void setRegisterId(String id) {
        // Called from onRegister after a successful registration.
        HeytapPushManager.setRegisterID(id);
    }

}
