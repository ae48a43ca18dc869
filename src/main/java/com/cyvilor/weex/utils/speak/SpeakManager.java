/*
 * Wraps one iFlytek SpeechSynthesizer behind a lazily created singleton. init creates the
 * synthesizer, and once the SDK reports a successful start, the init listener applies the voice,
 * speed, pitch, volume and audio-stream defaults. startSpeak, stopSpeak and setParams all act on
 * that synthesizer and do nothing while it is absent, that is before init or after destroy. The
 * speech rate is read from shared preferences and seeded with a default the first time.
 */
package com.cyvilor.weex.utils.speak;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.svideo.common.utils.SharedPreferenceUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 科大讯飞语音合成
 */
public class SpeakManager {
    private static final String TAG = "SpeakManager";

    /**
     * Created on the first getInstance call; the class lock and the second null check keep two
     * concurrent first calls from building two instances.
     */
    private static SpeakManager sInstance;
    private SpeechSynthesizer mTts;
    /**
     * Chooses which branch of setParams runs; it starts as the cloud engine and nothing here
     * reassigns it.
     */
    private String mEngineType = SpeechConstant.TYPE_CLOUD;

    public static SpeakManager getInstance() {
        if (sInstance == null) {
            synchronized (SpeakManager.class) {
                if (sInstance == null) {
                    sInstance = new SpeakManager();
                }
            }
        }
        return sInstance;
    }

    private SpeakManager() {
    }

    public void init(Context context) {
        // Creation returns before the engine is ready, and the defaults are applied later in
        // mTtsInitListener, whose PARAMS reset can clear parameters set through setParams(key,
        // value) right after init.
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
    }

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Defaults are applied only on success; on failure mTts stays set but no defaults are
            // written.
            if (code == ErrorCode.SUCCESS) {
                setParams();
                Log.i(TAG, "初始化语音成功");
            } else {
                Log.i(TAG, "初始化语音失败");
            }
        }
    };

    private void setParams() {
        //清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        //设置合成
        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            //设置发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
            //设置语速
            String rate = sp.getString("speech_rate");
            // A missing or empty stored rate falls back to "0.5" and is written back, so later
            // reads find it.
            if (TextUtils.isEmpty(rate)) {
                rate = "0.5";
                SharedPreferenceUtil.getInstance().putString("speech_rate", rate);
            }
            // The stored fraction is scaled by 100 for the engine: "0.5" becomes 50 and "1.2"
            // becomes 120, and the int cast truncates, so "0.555" gives 55. A non-numeric stored
            // value throws NumberFormatException here.
            mTts.setParameter(SpeechConstant.SPEED, "" + (int) (Double.parseDouble(rate) * 100));
            //设置音调
            mTts.setParameter(SpeechConstant.PITCH, "50");
            //设置音量
            mTts.setParameter(SpeechConstant.VOLUME, "100");
        } else {
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");
        }
        mTts.setParameter(SpeechConstant.STREAM_TYPE, AudioManager.STREAM_MUSIC + "");
        mTts.setParameter(SpeechConstant.REQUEST_FOCUS, "true");
    }

    public void setParams(String key, String value) {
        if (mTts != null) {
            mTts.setParameter(key, value);
        }
    }

    public void startSpeak(final String params, SynthesizerListener listener) {
        if (mTts != null) {
            mTts.startSpeaking(params, listener);
        }
    }

    public void stopSpeak() {
        // Stopping is requested only while speech is in progress.
        if (mTts != null && mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
    }

    public void destroy() {
        if (mTts != null) {
            mTts.destroy();
            // Clearing the field makes every later call a no-op until init runs again.
            mTts = null;
        }
    }
}
