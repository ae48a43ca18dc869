/*
 * Reads the device id through TelephonyManager, gated on the READ_PHONE_STATE permission, and
 * hands it to a callback. One shared instance is created lazily.
 */
package com.cyvilor.weex.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

class WXTools {
    companion object {
        val instance by lazy {
            WXTools()
        }
    }

    /**
     * 获取Imei
     */
    @SuppressLint("MissingPermission")
    fun getImei(context: Activity, onCallback: (String?) -> Unit) {
        // When the permission is already held, the callback runs at once. Otherwise it runs after
        // the XXPermissions request finishes, receiving null on denial.
        if (XXPermissions.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            context.let {
                val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                onCallback(telephonyMgr.deviceId)
            }
        } else {
            XXPermissions.with(context)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(object : OnPermission {
                        override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                            onCallback(null)
                        }

                        // Only one permission is requested, so any grant means READ_PHONE_STATE is
                        // held and isAll is not checked.
                        override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                            context.let {
                                val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                                onCallback(telephonyMgr.deviceId)
                            }
                        }
                    })
        }
    }
}
