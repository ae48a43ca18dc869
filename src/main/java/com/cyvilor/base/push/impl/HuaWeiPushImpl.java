/*
 * Huawei adapter that PushManager builds when the lowercased manufacturer is "huawei". init gives
 * HuaWeiApi only the context, so the stored parameter from channel_config.json is kept but never
 * read. setAlias and unInit do nothing.
 */
package com.cyvilor.base.push.impl;

import android.content.Context;

import com.cyvilor.base.push.BasePush;
import com.cyvilor.base.push.Parameter;
import com.huawei.android.hms.agent.HuaWeiApi;

/**
 * 华为推送
 */
public class HuaWeiPushImpl implements BasePush {
    private static final String TAG = HuaWeiPushImpl.class.getSimpleName();
    private Context context;
    private Parameter parameter;

    public HuaWeiPushImpl(Context context, Parameter parameter) {
        this.context = context;
        this.parameter = parameter;
    }

    @Override
    public void init() {
        HuaWeiApi.getDefault().init(context);
    }

    @Override
    public void setAlias(String alias) {

    }

    @Override
    public void unInit() {

    }
}
