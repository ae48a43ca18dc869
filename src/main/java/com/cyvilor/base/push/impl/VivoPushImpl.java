/*
 * Vivo adapter built by PushManager for manufacturer "vivo". init passes the config entry's
 * app_id, app_key and app_secret to ViVoApi, setAlias forwards directly to it, and unInit does
 * nothing.
 */
package com.cyvilor.base.push.impl;

import android.content.Context;

import com.cyvilor.base.push.BasePush;
import com.cyvilor.base.push.Parameter;
import com.vivo.push.ViVoApi;

/**
 * VIVO推送
 */
public class VivoPushImpl implements BasePush {
    private Context context;
    private Parameter parameter;

    public VivoPushImpl(Context context, Parameter parameter) {
        this.context = context;
        this.parameter = parameter;
    }

    @Override
    public void init() {
        ViVoApi.getDefault().init(context, parameter.getAPP_ID(), parameter.getAPP_KEY(), parameter.getAPP_SECRET());
    }

    @Override
    public void setAlias(String alias) {

        ViVoApi.getDefault().setAlias(alias);
    }

    @Override
    public void unInit() {

    }

}
