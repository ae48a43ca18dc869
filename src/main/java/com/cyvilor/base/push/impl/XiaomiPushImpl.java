/*
 * Xiaomi adapter built by PushManager for manufacturer "xiaomi". init passes only app_id and
 * app_key from the config entry, app_secret is not used, and setAlias forwards directly to
 * XiaoMiApi.
 */
package com.cyvilor.base.push.impl;

import android.content.Context;

import com.cyvilor.base.push.BasePush;
import com.cyvilor.base.push.Parameter;
import com.xiaomi.push.XiaoMiApi;

/**
 *     小米推送
 */
public class XiaomiPushImpl implements BasePush {
    private Context context;
    private Parameter parameter;

    public XiaomiPushImpl(Context context, Parameter parameter) {
        this.context = context;
        this.parameter = parameter;
    }

    @Override
    public void init() {
        XiaoMiApi.getDefault().initXiaoMiPush(context, parameter.getAPP_ID(), parameter.getAPP_KEY());
    }

    @Override
    public void setAlias(String alias) {

        XiaoMiApi.getDefault().setAlias(alias);
    }

    @Override
    public void unInit() {

    }
}
