/*
 * Lets Weex JavaScript open driving directions in an installed map app. navigate parses a JSON
 * string with destination, longitude and latitude and passes them to amapNavigate, which builds a
 * route intent for the map app. Missing coordinates or a missing app are shown to the user as a
 * toast rather than reported to JS.
 */
package com.cyvilor.weex.extend.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.utils.WXUtils;
import com.cyvilor.weex.weight.WXCustomToast;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * WX客户端自定义导航Module
 */
public class CMWXNavigationModule extends WXModule {

    // 目的地地址
    private static final String KEY_NAME = "destination";

    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";

    // 百度地图 / native
    private static final String PACKAGE_BAIDUMAP = "com.baidu.BaiduMap";
    // 高德地图 / native
    private static final String PACKAGE_AMAP = "com.autonavi.minimap";


    /**
     * With uiThread = false this runs off the UI thread. The activity is started from the
     * application context instead.
     */
    @JSMethod(uiThread = false)
    public void navigate(String args) {
        if (!TextUtils.isEmpty(args)) {
            // Invalid JSON makes parseObject throw out of this method; a null result is skipped.
            JSONObject jsonObject = JSONObject.parseObject(args);
            if (jsonObject != null) {
                String name = jsonObject.getString(KEY_NAME);
                String longitude = jsonObject.getString(KEY_LONGITUDE);
                String latitude = jsonObject.getString(KEY_LATITUDE);
                amapNavigate(name, longitude, latitude);
            }
        }
    }

    private void amapNavigate(String name, String longitude, String latitude) {
        // A missing name falls back to a generic destination label, but missing coordinates end
        // the request.
        if (TextUtils.isEmpty(name)) {
            name = "目的地";
        }
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            WXCustomToast.show("地址有误");
            return;
        }
        if (WXUtils.isInstallApp(PACKAGE_AMAP)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Empty slat/slon leave the start to the map app; the name is encoded, the coordinates
            // are inserted as given.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + WXUtils.getAppName() + "&slat=&slon=&sname=我的位置&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(name) + "&dev=0&t=2"));
            WXApplication.getInstance().startActivity(intent);
        } else {
            WXCustomToast.show("请先安装高德地图");
        }
    }

    private void baidumapNavigate(String name, String longitude, String latitude) {
        if (TextUtils.isEmpty(name)) {
            name = "目的地";
        }
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            WXCustomToast.show("地址有误");
            return;
        }
        if (WXUtils.isInstallApp(PACKAGE_BAIDUMAP)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The encoded name and the coordinates both go under the destination key. For name
            // "A", latitude 30.1 and longitude 120.2 this gives
            // destination=A&destination=30.1,120.2, read as GCJ-02 coordinates in walking mode.
            intent.setData(Uri.parse("baidumap://map/direction?region=我的位置&destination=" + Uri.encode(name) +
                    "&destination=" + latitude + "," + longitude + "&coord_type=gcj02&mode=walking" +
                    "&src=andr.baidu.openAPIdemo"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WXApplication.getInstance().startActivity(intent);
        } else {
            WXCustomToast.show("请先安装百度地图");
        }
    }
}
