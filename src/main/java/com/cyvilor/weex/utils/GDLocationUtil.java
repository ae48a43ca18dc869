/*
 * Provides one shared helper that runs a single high-accuracy AMap location fix and passes a
 * successful result to a caller's listener. getInstance stores the given Context in a static
 * field, replacing any earlier one, and returns the lazily created holder instance. Each
 * requestLocation call then builds a new client and option set with that stored Context and starts
 * locating.
 */
package com.cyvilor.weex.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class GDLocationUtil {
    private static Context mContext;

    private GDLocationUtil() {

    }

    /**
     * The holder class loads on the first call, which is when the single instance is created.
     * Every call also overwrites mContext, so later clients use the most recent caller's Context.
     */
    public static GDLocationUtil getInstance(Context context) {
        mContext = context;
        return LocationHolder.INSTANCE;
    }

    private static class LocationHolder {
        private static final GDLocationUtil INSTANCE = new GDLocationUtil();
    }

    private AMapLocationClient mapLocationClient = null;
    public AMapLocationClientOption mapLocationClientOption = null;

    /**
     * Replaces mapLocationClient and mapLocationClientOption with new objects on every call.
     */
    public void requestLocation(ILocationListener listener) {

        mapLocationClient = new AMapLocationClient(mContext);
        mapLocationClientOption = new AMapLocationClientOption();

        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //返回地址信息
        mapLocationClientOption.setNeedAddress(true);

        //单次定位
        mapLocationClientOption.setOnceLocation(true);

        //设置是否强制刷新WIFI
        mapLocationClientOption.setWifiActiveScan(true);

        //设置是否允许模拟位置
        mapLocationClientOption.setMockEnable(false);

        //单位是毫秒
        mapLocationClientOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mapLocationClient.setLocationOption(mapLocationClientOption);

        //设置定位回调并启动定位
        mapLocationClient.setLocationListener(aMapLocation -> {
            // Only a non-null result with error code 0 reaches the listener. On failure no
            // callback is made at all, so the caller gets no signal.
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                listener.location(aMapLocation);
            }
        });
        mapLocationClient.startLocation();
    }

    public interface ILocationListener {
        void location(AMapLocation aMapLocation);
    }

}
