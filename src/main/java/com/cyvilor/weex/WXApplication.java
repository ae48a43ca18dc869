/*
 * Application singleton that sets up the Weex runtime and holds state shared across the app.
 * onCreate starts network-status tracking, registers Weex modules and components under the names
 * that JS calls them by, and requests a location. The location result is saved to shared
 * preferences and sent to the JS callback held in locationCallback. onCreate then configures BLE,
 * stores the push token in Weex storage, and initialises StrictMode and ZXing. Static JSCallback
 * fields and public instance fields are shared state that other classes reach through getInstance.
 */
package com.cyvilor.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.common.utils.SharedPreferenceUtil;
import com.aliyun.svideo.common.utils.Tools;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.cyvilor.weex.bean.AppConfigBean;
import com.cyvilor.weex.bean.ConsoleDebugBean;
import com.cyvilor.weex.extend.ImageAdapter;
import com.cyvilor.weex.extend.WXMapComponent;
import com.cyvilor.weex.extend.WXPickerComponent;
import com.cyvilor.weex.extend.component.WXCarouseComponent;
import com.cyvilor.weex.extend.component.WXDatePickerComponent;
import com.cyvilor.weex.extend.component.WXDrapComponent;
import com.cyvilor.weex.extend.component.WXMarqueeComponent;
import com.cyvilor.weex.extend.component.WXSeekbarComponent;
import com.cyvilor.weex.extend.component.WXZXingComponent;
import com.cyvilor.weex.extend.module.BCServiceModule;
import com.cyvilor.weex.extend.module.BaseModule;
import com.cyvilor.weex.extend.module.BleWXOperateEventModule;
import com.cyvilor.weex.extend.module.BluetoothPrinterModule;
import com.cyvilor.weex.extend.module.CMWXNavigationModule;
import com.cyvilor.weex.extend.module.CMWXProgressHUDModule;
import com.cyvilor.weex.extend.module.ConsoleDebugModule;
import com.cyvilor.weex.extend.module.FileModule;
import com.cyvilor.weex.extend.module.GDLocationServicesModule;
import com.cyvilor.weex.extend.module.LoanPlatformModule;
import com.cyvilor.weex.extend.module.NetworkModule;
import com.cyvilor.weex.extend.module.PickerModule;
import com.cyvilor.weex.extend.module.PushModule;
import com.cyvilor.weex.extend.module.SpeakMoudle;
import com.cyvilor.weex.extend.module.TenCentCloudModule;
import com.cyvilor.weex.extend.module.VideoModule;
import com.cyvilor.weex.extend.module.WXEventModule;
import com.cyvilor.weex.extend.module.WeexNavigatorModule;
import com.cyvilor.weex.extend.module.WeexWebViewModule;
import com.cyvilor.weex.utils.GDLocationUtil;
import com.cyvilor.weex.weight.WeexWeb;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.sunchen.netbus.NetStatusBus;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXApplication extends Application {
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    protected static WXApplication sInstance;

    public int launcherCount;

    /**
     * Holds at most one activity, the one most recently passed to topActivity.
     */
    private List<Activity> mActivityList;
    public static String netStatus = "unknown:未知网络";

    public static JSCallback activityJSCallback;
    public static JSCallback callBack;
    public static JSCallback netCallBack;
    public static JSCallback webSockCallBack;
    public static JSCallback xingePush;
    public AppConfigBean appConfigBean;
    public List<ConsoleDebugBean> consoleDebugList;
    public JSCallback locationCallback;

    public String appName = "retail";
    /**
     * latitudeAndLongitude matches only "gaode", "baidu" and "gps"; any other value sends an empty
     * JSON object to the callback.
     */
    public String coordinate = "baidu";//位置需要什么坐标，默认百度

    public boolean isScan;

    /**
     * initWS writes whatever this holds at that point in onCreate.
     */
    public String mPushToken;

    public BleDevice bleDevice = null;

    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    public AMapLocationClient aMapLocationClient;

    public static WXApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetStatusBus.getInstance().init(this);
        // The debug log list is created only when the app does not launch locally, so
        // addConsoleDebug may be called only in that mode.
        if (!appConfigBean.isLaunchLocally()) {
            consoleDebugList = new ArrayList<>();
        }

        initWeex();
        latitudeAndLongitude();//定位经纬度

        //视频
        Tools.getInstance().init(this);

        // BLE reconnects up to 2 times 5000 ms apart, splits writes into 20-byte packets, times
        // out a connect after 10 s, and times out each operation after 8 s.
        BleManager.getInstance().enableLog(true).setReConnectCount(2, 5000)
                .setSplitWriteNum(20).setConnectOverTime(10000).setOperateTimeout(8000)
                .init(this);

        // Saves the push token under "CMSLDeviceToken" in Weex storage so JS can read it; the
        // write result is ignored.
        initWS();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //二维码
        ZXingLibrary.initDisplayOpinion(this);
    }

    /**
     * Names given through getSimpleName make the JS name equal the class name, for example
     * "BaseModule".
     */
    protected void initWeex() {
        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .build();

        // The engine must be initialised before any module or component is registered below.
        WXSDKEngine.initialize(this, config);

        try {
            //内置
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("LoanPlatformModule", LoanPlatformModule.class);
            WXSDKEngine.registerModule(BaseModule.class.getSimpleName(), BaseModule.class);
            WXSDKEngine.registerModule(CMWXProgressHUDModule.class.getSimpleName(), CMWXProgressHUDModule.class);
            WXSDKEngine.registerModule(CMWXNavigationModule.class.getSimpleName(), CMWXNavigationModule.class);
            WXSDKEngine.registerModule(VideoModule.class.getSimpleName(), VideoModule.class);
            WXSDKEngine.registerModule(BluetoothPrinterModule.class.getSimpleName(), BluetoothPrinterModule.class);
            WXSDKEngine.registerModule(PickerModule.class.getSimpleName(), PickerModule.class);
            WXSDKEngine.registerModule(BCServiceModule.class.getSimpleName(), BCServiceModule.class);

            // JS reaches the BLE operate module as "TSCPrinter" and the Tencent Cloud module as
            // "TencentCloud".
            WXSDKEngine.registerModule("TSCPrinter", BleWXOperateEventModule.class);
            WXSDKEngine.registerModule("TencentCloud", TenCentCloudModule.class);

            //自定义module
            WXSDKEngine.registerModule("webview", WeexWebViewModule.class, true);
            WXSDKEngine.registerModule("navigator", WeexNavigatorModule.class);
            WXSDKEngine.registerModule("GDLocationServices", GDLocationServicesModule.class);
            WXSDKEngine.registerModule("messagePush", PushModule.class);
            WXSDKEngine.registerModule("Broadcast", SpeakMoudle.class);
            WXSDKEngine.registerModule("consoleDebug", ConsoleDebugModule.class);

            //自定义Component
            WXSDKEngine.registerComponent("web", WeexWeb.class);
            WXSDKEngine.registerComponent("map", WXMapComponent.class);
            WXSDKEngine.registerComponent("DrapList", WXDrapComponent.class);
            WXSDKEngine.registerComponent("UISlider", WXSeekbarComponent.class);
            WXSDKEngine.registerComponent("datePicker", WXDatePickerComponent.class);
            WXSDKEngine.registerComponent("picker", WXPickerComponent.class);
            WXSDKEngine.registerComponent("marquee", WXMarqueeComponent.class);
            WXSDKEngine.registerModule(FileModule.class.getSimpleName(), FileModule.class);
            WXSDKEngine.registerModule("networkModule", NetworkModule.class);
            WXSDKEngine.registerComponent("carouse", WXCarouseComponent.class);
            //二维码
            WXSDKEngine.registerComponent("zxing", WXZXingComponent.class);
        } catch (WXException e) {
            // One failed registration skips every registration after it in the block, and the app
            // continues without them.
            e.printStackTrace();
        }
    }

    private void initWS() {
        WXSDKManager.getInstance().getIWXStorageAdapter()
                .setItem("CMSLDeviceToken", mPushToken, new IWXStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> data) {
                    }
                });
    }

    public void latitudeAndLongitude() {
        // The callback is read when the fix arrives, not when it is requested, so a callback set
        // later still receives it; if it is null, only the preferences are updated.
        GDLocationUtil.getInstance(getApplicationContext()).requestLocation((AMapLocation location) -> {
            JSCallback callback = WXApplication.getInstance().locationCallback;

            JSONObject jsonObject = new JSONObject();
            double lat = location.getLatitude();
            double lon = location.getLongitude();

            // The raw fix is stored as strings before any conversion.
            SharedPreferenceUtil.getInstance().putString(KEY_LONGITUDE, String.valueOf(lon));
            SharedPreferenceUtil.getInstance().putString(KEY_LATITUDE, String.valueOf(lat));
            SharedPreferenceUtil.getInstance().putString(KEY_ADDRESS, location.getAddress());
            Log.e("coordinate", lat + "---" + lon);


            // The converter is built for every fix but is used only in the "gps" case.
            CoordinateConverter converter = new CoordinateConverter(this);
            switch (coordinate) {
                case "gaode": {
                    jsonObject.put(KEY_LATITUDE, lat);
                    jsonObject.put(KEY_LONGITUDE, lon);
                    break;
                }
                case "baidu": {
                    // The fix is already in AMap's coordinates (GCJ-02), and the converter only
                    // converts into them, so Baidu's BD-09 is computed from the fix directly.
                    double xPi = Math.PI * 3000.0 / 180.0;
                    double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
                    double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
                    jsonObject.put(KEY_LATITUDE, z * Math.sin(theta) + 0.006);
                    jsonObject.put(KEY_LONGITUDE, z * Math.cos(theta) + 0.0065);
                    break;
                }
                case "gps": {
                    // The fix is already in AMap's coordinates: GPS (WGS-84) is the fix less the
                    // offset that the converter adds to a GPS position there.
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(new LatLng(lat, lon));
                    // 执行转换操作
                    LatLng desLatLng = converter.convert();
                    // Mirroring the fix about the converted point removes the offset: with lat
                    // 30.000 converted to 30.002, this gives 29.998.
                    jsonObject.put(KEY_LATITUDE, 2 * lat - desLatLng.latitude);
                    jsonObject.put(KEY_LONGITUDE, 2 * lon - desLatLng.longitude);
                    break;
                }
            }

            if (callback != null) {
                callback.invoke(jsonObject.toJSONString());
            }
        });
    }

    /**
     * Clears the list before adding, so only the latest activity is kept; the list is created on
     * first use.
     */
    public void topActivity(Activity activity) {
        if (mActivityList == null) {
            mActivityList = new ArrayList<>();
        }
        mActivityList.clear();
        mActivityList.add(activity);
    }

    /**
     * Null until topActivity is first called; after that, index 0 always exists.
     */
    public Activity getTopActivity() {
        if (mActivityList == null) {
            return null;
        }
        return mActivityList.get(0);
    }

    public void addConsoleDebug(ConsoleDebugBean beanLog) {
        // The list grows to 1001 entries; the next call finds 1001 > 1000, clears it and adds,
        // leaving 1.
        if (consoleDebugList.size() > 1000) {
            consoleDebugList.clear();
        }
        consoleDebugList.add(beanLog);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here so that classes in secondary dex files can load before
        // onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
