// Stand-in for the Aliyun short-video SDK's recorder setting VideoCodecs (only the value the project passes).
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
