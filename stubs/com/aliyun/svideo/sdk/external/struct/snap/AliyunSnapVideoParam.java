// Stand-in for the Aliyun short-video SDK's recording parameters. The stand-in recorder (a device) uses the
// duration limit, the camera and the quality; the other settings belong to the Aliyun recording engine and
// are accepted without effect.
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

import java.io.Serializable;

public class AliyunSnapVideoParam implements Serializable {
    private int maxDuration;
    private CameraType cameraType;
    private VideoQuality videoQuality;

    public int getMaxDuration() {
        return maxDuration;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setMaxDuration(int maxDurationMs) {
            param.maxDuration = maxDurationMs;
            return this;
        }

        public Builder setCameraType(CameraType cameraType) {
            param.cameraType = cameraType;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        /**
         * From here through setSortMode, each setter drops its argument and only returns the
         * builder, whereas the SDK's builder stores the value on the param it builds.
         */
        public Builder setMinDuration(int minDurationMs) {
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            return this;
        }

        public Builder setRecordMode(int recordMode) {
            return this;
        }

        public Builder setBeautyLevel(int beautyLevel) {
            return this;
        }

        public Builder setBeautyStatus(boolean beautyStatus) {
            return this;
        }

        public Builder setFlashType(FlashType flashType) {
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            return this;
        }

        public Builder setGop(int gop) {
            return this;
        }

        public Builder setVideoCodec(VideoCodecs codec) {
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            return this;
        }

        public Builder setCropMode(VideoDisplayMode cropMode) {
            return this;
        }

        public Builder setSortMode(int sortMode) {
            return this;
        }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
