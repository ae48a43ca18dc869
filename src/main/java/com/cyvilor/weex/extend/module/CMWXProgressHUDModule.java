/*
 * Shows status toasts and a single loading dialog for Weex JavaScript. showHUDWithParams reads a
 * JSON string with status and content. Success, error and info show a toast with the matching
 * icon; show and normal open the loading dialog with an empty or the given message; dismiss closes
 * it. The module keeps at most one dialog and reuses it until dismiss drops it.
 */
package com.cyvilor.weex.extend.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyvilor.weex.R;
import com.cyvilor.weex.weight.WXCustomToast;
import com.cyvilor.weex.weight.WXLoadingDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * WX客户端自定义Progress相关Module
 *
 */
public class CMWXProgressHUDModule extends WXModule {

    private static final String KEY_STATUS = "status";
    private static final String KEY_CONTENT = "content";

    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_ERROR = "error";
    private static final String STATUS_INFO = "info";
    private static final String STATUS_SHOW = "show";
    private static final String STATUS_NORMAL = "normal";
    private static final String STATUS_DISMISS = "dismiss";

    private WXLoadingDialog mLoadingDialog;

    /**
     * Runs on the UI thread, where the toast and dialog calls are made. Any exception, bad JSON
     * included, is caught below and only printed.
     */
    @JSMethod(uiThread = true)
    public void showHUDWithParams(String args){
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(args);
                if (jsonObject != null) {
                    String status = jsonObject.getString(KEY_STATUS);
                    String content = jsonObject.getString(KEY_CONTENT);
                    if (!TextUtils.isEmpty(status)) {
                        // An unknown status matches no case and has no effect.
                        switch (status) {
                            case STATUS_SUCCESS:
                                WXCustomToast.showImage(R.drawable.wx_icon_success, content);
                                break;
                            case STATUS_ERROR:
                                WXCustomToast.showImage(R.drawable.wx_icon_fail, content);
                                break;
                            case STATUS_INFO:
                                WXCustomToast.showImage(R.drawable.wx_icon_notice, content);
                                break;
                            case STATUS_SHOW:
                                showLoading("");
                                break;
                            case STATUS_NORMAL:
                                showLoading(content);
                                break;
                            case STATUS_DISMISS:
                                hideLoading();
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoading(String msg) {
        // A dialog is created only when none exists and the instance's context is an Activity that
        // is not finishing. Otherwise mLoadingDialog stays null and the show request is ignored.
        if (mLoadingDialog == null && mWXSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getContext();
            if (!activity.isFinishing()) {
                mLoadingDialog = new WXLoadingDialog(activity);
            }
        }

        if (mLoadingDialog != null) {
            // A reused dialog just gets its text replaced, so repeated show calls update the one
            // dialog instead of stacking new ones.
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when already null, so the next show builds a fresh dialog for the current
        // activity.
        mLoadingDialog = null;
    }

}
