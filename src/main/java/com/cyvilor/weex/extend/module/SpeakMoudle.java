package com.cyvilor.weex.extend.module;

import com.cyvilor.weex.utils.speak.SpeakManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * "Broadcast": speaks the text a page gives it.
 */
public class SpeakMoudle extends WXModule {

    @JSMethod
    public void speak(String text) {
        SpeakManager.getInstance().startSpeak(text, null);
    }
}
