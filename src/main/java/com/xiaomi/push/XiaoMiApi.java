/*
 * Wraps the Mi push client behind a lazily created, process-wide singleton that remembers the last
 * Context passed to it. initXiaoMiPush stores the context and registers with the push service, but
 * only when running in the app's main process. init stores the context and reads the current
 * registration id. The alias, unregister, enable and disable calls all use the stored context, so
 * one of the two init methods must run before them.
 */
package com.xiaomi.push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.cyvilor.utils.PushLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiApi {

    private Context mContext;

    private static volatile XiaoMiApi defaultInstance;

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully built instance,
     * and the lock is only taken while the instance is still null.
     */
    public static XiaoMiApi getDefault() {
        if (defaultInstance == null) {
            synchronized (XiaoMiApi.class) {
                if (defaultInstance == null) {
                    defaultInstance = new XiaoMiApi();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * 初始化小米推送
     *
     * @param context 上下文对象
     * @param APP_ID  小米推送获取的 APP_ID
     * @param APP_KEY 小米推送获取的 APP_KEY
     */
    public void initXiaoMiPush(Context context, String APP_ID, String APP_KEY) {
        mContext = context;
        // 只在主进程中初始化 miPush SDK
        if (shouldInit()) {
            MiPushClient.registerPush(mContext, APP_ID, APP_KEY);
        } else {
            PushLog.e("initXiaoMiPush shouldInit failed");
        }
    }

    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = mContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The process must match both our pid and the package name, so a secondary process
            // such as "pkg:remote" returns false and skips registration.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 初始化小米推送
     *
     * @param context 上下文对象
     */
    public void init(Context context) {
        this.mContext = context;
        updateRegId();
    }

    /**
     * 获取小米推送的 regId
     */
    private void updateRegId() {
        String regId = MiPushClient.getRegId(mContext);
        requestDeviceId(regId);
    }

    private void requestDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
    }


    /**
     * 设置别名
     */
    public void setAlias(String alias) {
        // A null or empty alias is only logged, and no call is made to the push client.
        if (TextUtils.isEmpty(alias)) {
            PushLog.d("alias别名不能为空");
            return;
        }
        MiPushClient.setAlias(mContext, alias, null);
    }

    /**
     * 注销设备
     */
    public void unregister() {
        MiPushClient.unregisterPush(mContext);
    }

    /**
     * 允许推送
     */
    public void enablePush() {
        MiPushClient.enablePush(mContext);
    }

    /**
     * 禁止推送
     */
    public void disablePush() {
        MiPushClient.disablePush(mContext);
    }

}
