// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechConstant: the parameter names and values the project sets.
package com.iflytek.cloud;

public class SpeechConstant {
    /** setting it to null clears every parameter */
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TYPE_LOCAL = "local";
    public static final String VOICE_NAME = "voice_name";
    /** 0..100, 50 is the normal rate */
    public static final String SPEED = "speed";
    /** 0..100, 50 is the normal pitch */
    public static final String PITCH = "pitch";
    /** 0..100 */
    public static final String VOLUME = "volume";
    /** an AudioManager stream type */
    public static final String STREAM_TYPE = "stream_type";
    public static final String REQUEST_FOCUS = "request_audio_focus";
}
