// Stand-in for the Aliyun short-video SDK's recorder setting VideoDisplayMode (only the value the project passes).
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL
}
