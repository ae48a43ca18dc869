package com.cyvilor.unique;

import android.os.Environment;
import android.util.Log;

import com.cyvilor.weex.WXApplication;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;

public class AppConfig {
    public static final String CM_EXTERNAL_FOLDER = Environment.getExternalStorageDirectory().toString() + "/taoxiaobao";
    public static final String CM_EXTERNAL_PICTURE_FOLDER = CM_EXTERNAL_FOLDER + "/images";

    /**
     * 获取入口地址
     */
    public static String getLaunchUrl() {
        // The patch bundle files/patch/page/bootPage.js is used only when local launch is on and
        // that file exists. Otherwise the bundled LOCAL_URL is used, or the remote launcher_url when
        // local launch is off.
        String launchUrl;
        if (isLaunchLocally()) {
            File patchFolder = new File(WXApplication.getInstance().getFilesDir(), "patch");
            if (patchFolder.exists()) {
                File patchLaunchFile = new File(patchFolder, "page/bootPage.js");
                if (patchLaunchFile.exists()) {
                    WXLogUtils.d("cjr", "加载补丁文件:" + "file:" + patchLaunchFile.getPath());
                    launchUrl = "file:" + patchLaunchFile.getPath();

                } else {
                    launchUrl = BuildConfig.LOCAL_URL;
                }
            } else {
                launchUrl = BuildConfig.LOCAL_URL;
            }
        } else {
            launchUrl = WXApplication.getInstance().appConfigBean.getLauncher_url();
        }
        Log.e("getLaunchUrl", launchUrl);
        return launchUrl;
    }


    /**
     * The launch settings BaseApplication filled (BuildConfig unless the run sets them).
     */
    public static Boolean isLaunchLocally() {
        return WXApplication.getInstance().appConfigBean.isLaunchLocally();
    }
}
