/*
 * OPPO adapter that PushManager builds when the lowercased manufacturer is "oppo", wrapping the
 * matching channel_config.json entry; only init reaches OppoApi.
 */
package com.cyvilor.base.push.impl;

import android.content.Context;

import com.cyvilor.base.push.BasePush;
import com.cyvilor.base.push.Parameter;
import com.oppo.push.OppoApi;

/**
 * OPPO
 */
public class OppoPushImpl implements BasePush {

    private static final String TAG = OppoPushImpl.class.getSimpleName();
    private Context context;
    private Parameter parameter;
    public static String appSecret = "YOUR_OPPO_APP_SECRET";

    public OppoPushImpl(Context context, Parameter parameter) {
        this.context = context;
        this.parameter = parameter;
    }

    @Override
    public void init() {
        // Passes app_key and app_secret from the config entry; app_id is not used by this channel.
        OppoApi.getDefault().init(context, parameter.getAPP_KEY(), parameter.getAPP_SECRET());
    }

    @Override
    public void setAlias(String alias) {
    }

    @Override
    public void unInit() {
    }

}
