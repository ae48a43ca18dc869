package com.cyvilor.base.push;

import com.cyvilor.base.push.bean.BaseMsgBean;

/**
 * Called from PushManager's handler. channel is the message's arg1, and 5 marks the locally
 * generated token path.
 */
public interface SDKCallBack {
    /**
     * 返回通道（未配置厂商通道时返回的channel 为：5）
     *返回deviceToken
     * @param deviceToken
     * @param channel
     */
    void onSuccess(String deviceToken, int channel);

    /**
     * mqtt通道返回deviceToken
     *
     * @param deviceToken
     */
    void onMqttSuccess(String deviceToken);

    /**
     *
     * @param token 失败信息
     */
    void onFailed(String token, int channel);

    void onTopic(String topic);

    /**
     * 创建通知栏
     */
    void onMessage(BaseMsgBean mBaseMsgBean, int channel);

    void onClickMessage(BaseMsgBean mBaseMsgBean, int channel);

}
