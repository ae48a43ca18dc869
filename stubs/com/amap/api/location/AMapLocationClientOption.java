// Stand-in for AMap location's AMapLocationClientOption: how an AMapLocationClient locates. The client
// always asks every enabled provider of LocationManager (AMap's high-accuracy mode); LocationManager
// offers no Wi-Fi scan control, so setWifiActiveScan changes nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    boolean locationCacheEnable = true;
    long interval = 2000;
    boolean needAddress = true;
    boolean mockEnable = true;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** When on, a single location may be answered with the last known fix. */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        this.locationCacheEnable = enable;
        return this;
    }

    /** Milliseconds between updates of a continuous location. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** When off, fixes from a mock provider are answered with error 15. */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
