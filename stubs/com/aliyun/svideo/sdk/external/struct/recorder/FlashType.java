// Stand-in for the Aliyun short-video SDK's recorder setting FlashType (only the value the project passes).
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON
}
