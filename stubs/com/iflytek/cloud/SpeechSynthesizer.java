// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (cloud text-to-speech): hands the text to
// Android's TextToSpeech, maps the project's parameters onto it and reports each text's end to its listener
// on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SpeechSynthesizer {
    private TextToSpeech tts;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    /** listeners of the texts handed to the engine and not finished yet, by utterance id */
    private final Map<String, SynthesizerListener> speaking = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();
    private static final SynthesizerListener NONE = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }
    };

    private SpeechSynthesizer(Context context, InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                // The language is fixed to Chinese, and VOICE_NAME, ENGINE_TYPE and REQUEST_FOCUS
                // are stored but never read, so the speaker and engine that the SDK would choose
                // from them have no effect here. The device's own TextToSpeech engine does the
                // speaking.
                tts.setLanguage(Locale.CHINA);
            }
            if (initListener != null) {
                initListener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                SynthesizerListener listener = speaking.get(id);
                if (listener != null) {
                    main.post(listener::onSpeakBegin);
                }
            }

            @Override
            public void onDone(String id) {
                finish(id, null);
            }

            @Override
            public void onError(String id) {
                finish(id, new SpeechError(ErrorCode.ERROR_ENGINE_CALL_FAIL));
            }

            @Override
            public void onStop(String id, boolean interrupted) {
                finish(id, new SpeechError(ErrorCode.ERROR_ENGINE_CALL_FAIL));
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Speaks text in place of what is being spoken, as the cloud synthesizer does. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        float speed = number(SpeechConstant.SPEED, 50);
        float pitch = number(SpeechConstant.PITCH, 50);
        // A speed or pitch of 50 maps to Android's 1.0 and 100 maps to 2.0, while 0 is raised to 1
        // and gives 0.02.
        tts.setSpeechRate(Math.max(speed, 1) / 50f);
        tts.setPitch(Math.max(pitch, 1) / 50f);
        Bundle args = new Bundle();
        args.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number(SpeechConstant.VOLUME, 100) / 100f);
        if (!TextUtils.isEmpty(params.get(SpeechConstant.STREAM_TYPE))) {
            args.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, (int) number(SpeechConstant.STREAM_TYPE, AudioManager.STREAM_MUSIC));
        }
        String id = "tts" + nextId.incrementAndGet();
        speaking.put(id, listener != null ? listener : NONE);
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, args, id) != TextToSpeech.SUCCESS) {
            finish(id, new SpeechError(ErrorCode.ERROR_ENGINE_CALL_FAIL));
            return ErrorCode.ERROR_ENGINE_CALL_FAIL;
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return !speaking.isEmpty();
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }

    private void finish(String id, SpeechError error) {
        SynthesizerListener listener = speaking.remove(id);
        if (listener != null) {
            main.post(() -> listener.onCompleted(error));
        }
    }

    private float number(String key, float fallback) {
        try {
            return Float.parseFloat(params.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return fallback;
        }
    }
}
