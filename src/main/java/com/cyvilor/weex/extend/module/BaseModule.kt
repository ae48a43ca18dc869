/*
 * Exposes two methods to Weex JavaScript that answer through a callback and do nothing when the
 * callback is null. getUUID returns the device identifier from GetDeviceIdUtils, but only once
 * READ_PHONE_STATE is held: if it already is, the callback fires at once; otherwise XXPermissions
 * asks for it and the callback fires only from the grant handler. On denial the callback is never
 * invoked; a toast lists the denied permissions, and when quick is true a dialog offers to open
 * the app's settings page. getMode maps Build.BRAND to a lowercase vendor key.
 */
package com.cyvilor.weex.extend.module

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.cyvilor.weex.utils.GetDeviceIdUtils
import com.cyvilor.weex.weight.WXCustomToast
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class BaseModule : WXModule() {

    @SuppressLint("HardwareIds", "MissingPermission")
    @JSMethod
    fun getUUID(jsCallback: JSCallback?) {
        jsCallback?.let {
            // The Kotlin `as` cast throws ClassCastException if the instance's context is not an
            // Activity, so this needs an Activity-backed Weex instance.
            val activity = mWXSDKInstance.context as Activity
            if (XXPermissions.isHasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                it.invoke(GetDeviceIdUtils.getDeviceId(activity))
            } else {
                XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(object : OnPermission {
                        override fun noPermission(denied: List<String>, quick: Boolean) {
                            val stringBuilder = StringBuilder()
                            for (permission in denied) {
                                // Each denied permission name is followed by the separator, so the
                                // text ends in the separator and then the denial suffix.
                                stringBuilder.append(permission).append("、")
                            }
                            stringBuilder.append(",权限被拒绝")
                            WXCustomToast.show(stringBuilder.toString())
                            if (quick) {
                                // 点击事件，打开设置页面
                                AlertDialog.Builder(activity)
                                    .setMessage("应用需要获取设备信息权限，请前往设置页面，开启权限")
                                    .setPositiveButton("去设置") { _, _ ->
                                        var intent = Intent()
                                        // First tries this package's own app-details settings
                                        // screen; if starting it throws, it falls back to the
                                        // general settings screen.
                                        try {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                            intent.data = Uri.fromParts("package", activity.packageName, null)
                                            activity.startActivity(intent)
                                        } catch (e: Exception) {
                                            intent = Intent(Settings.ACTION_SETTINGS)
                                            activity.startActivity(intent)
                                        }
                                    }
                                    .show()
                            }
                        }

                        // Only one permission is requested, so the identifier is returned without
                        // checking isAll.
                        override fun hasPermission(granted: List<String>?, isAll: Boolean) {
                            it.invoke(GetDeviceIdUtils.getDeviceId(activity))
                        }
                    })
            }
        }
    }

    @JSMethod
    fun getMode(jsCallback: JSCallback?) {
        jsCallback?.let {
            // The match is exact and case-sensitive, so a brand such as "Honor" or "Oppo" falls
            // through to "other", while "HONOR" maps to "huawei".
            val mode = when (Build.BRAND) {
                "XIAOMI" -> "xiaomi"
                "Xiaomi" -> "xiaomi"
                "xiaomi" -> "xiaomi"
                "HUAWEI" -> "huawei"
                "HONOR" -> "huawei"
                "OPPO" -> "oppo"
                "VIVO" -> "vivo"
                "oppo" -> "oppo"
                "vivo" -> "vivo"
                else -> "other"
            }
            it.invoke(mode)
        }
    }
}
