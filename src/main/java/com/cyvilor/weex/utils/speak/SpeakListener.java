package com.cyvilor.weex.utils.speak;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * A SynthesizerListener whose callbacks do nothing; callers override what they need.
 */
public class SpeakListener implements SynthesizerListener {
    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onCompleted(SpeechError speechError) {
    }
}
