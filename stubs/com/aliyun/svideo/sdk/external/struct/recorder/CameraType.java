// Stand-in for the Aliyun short-video SDK's recorder setting CameraType (only the value the project passes).
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    FRONT
}
