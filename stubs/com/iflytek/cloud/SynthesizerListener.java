// Stand-in for iFlytek MSC's com.iflytek.cloud.SynthesizerListener: the progress of one text being spoken.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onSpeakBegin();

    /** error is null when the text was spoken to the end */
    void onCompleted(SpeechError error);
}
