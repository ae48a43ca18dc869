/*
 * Starts vivo push and reports the registration id, or the failure state code, through
 * Utils.sendMsg tagged TYPE_VIVO; setAlias binds an alias for this device. getDefault creates one
 * shared instance.
 */
package com.vivo.push;

import android.content.Context;

import com.cyvilor.utils.Config;
import com.cyvilor.utils.PushLog;
import com.cyvilor.utils.Utils;

/**
 * vivo 推送（app_id、api_key 由 SDK 从 manifest 的 meta-data 读取）
 */
public class ViVoApi {

    private static volatile ViVoApi defaultInstance;
    /**
     * Saved by init for the asynchronous callback and for setAlias, so setAlias before init hands
     * PushClient a null context.
     */
    private Context mContext;

    public static ViVoApi getDefault() {
        if (defaultInstance == null) {
            synchronized (ViVoApi.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ViVoApi();
                }
            }
        }
        return defaultInstance;
    }

    public void init(Context context, String appId, String appKey, String appSecret) {
        mContext = context;
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(state -> {
            // State 0 means success and sends the regId; any other state is a failure whose code
            // ends the message, e.g. state 5 gives "vivo注册失败 state=5".
            if (state == 0) {
                Utils.sendMsg(Config.DEVICE_ID, PushClient.getInstance(mContext).getRegId(), Config.SUCCESS, Config.TYPE_VIVO);
            } else {
                Utils.sendMsg(Config.STR_FAILED, "vivo注册失败 state=" + state, Config.FAILED, Config.TYPE_VIVO);
            }
        });
    }

    public void setAlias(String alias) {
        // The bind result is only logged, not reported.
        PushClient.getInstance(mContext).bindAlias(alias, state -> PushLog.i("vivo setAlias state=" + state));
    }
}
