/*
 * Embeds a barcode scanner in a Weex page and sends scan outcomes back as "scanReuslt" events.
 * Creating the host view makes the page full screen and asks for the camera permission. If it is
 * granted, a CaptureFragment is put into the container, and if it is denied, a toast lists the
 * denied permissions and may offer a dialog to the settings screen. Each scan result carries a
 * code string and a result, and is fired only while the page listens for "scanReuslt".
 */
package com.cyvilor.weex.extend.component

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

import com.cyvilor.weex.view.WeexPageActivity
import com.cyvilor.weex.weight.WXCustomToast
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class WXZXingComponent(
    instance: WXSDKInstance,
    parent: WXVContainer<*>,
    basicComponentData: BasicComponentData<*>
) : WXComponent<View>(instance, parent, basicComponentData) {

    /**
     * True only while the page has a "scanReuslt" listener, and both analyze callbacks check it.
     */
    private var scanReuslt: Boolean = false

    private var activity: Activity? = null

    override fun initComponentHostView(context: Context): View {
        val view = FrameLayout(context)
        // the scanner is placed into this container by its id
        view.id = View.generateViewId()
        // The context must be an Activity, or this cast throws, and initBarcodeView further needs
        // it to be a FragmentActivity.
        val activity = context as Activity
        this.activity = activity
        // Full screen is applied at creation whatever the page's "isFullScreen" property says.
        initAttr(activity)
        XXPermissions.with(activity)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermission {
                // The `all` flag is not checked, so the scanner is attached whenever this callback
                // runs.
                override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                    initBarcodeView(view, activity)
                }

                override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                    // A null list becomes empty, so the toast then shows only the fixed suffix.
                    startSettings(denied ?: emptyList(), quick, activity)
                }
            })
        return view
    }

    private fun initAttr(activity: Activity) {
        isFullScreen(true)
    }

    private fun startSettings(deniedList: List<String>, quick: Boolean, activity: Activity) {
        // toast列出被拒绝的权限，quick为true时再弹出对话框引导前往设置页面
        val stringBuilder = StringBuilder()
        // For one denied CAMERA permission the text is "android.permission.CAMERA、,权限被拒绝".
        for (permission in deniedList) {
            stringBuilder.append(permission).append("、")
        }
        stringBuilder.append(",权限被拒绝")
        WXCustomToast.show(stringBuilder.toString())
        if (quick) {
            // 跳转到应用详情设置页面，失败时退回系统设置页面
            AlertDialog.Builder(activity)
                .setMessage("应用需要获取拍照权限，请前往设置页面，开启改权限")
                .setPositiveButton("去设置") { _, _ ->
                    var intent = Intent()
                    try {
                        // Needed because the intent starts a settings screen outside this app's
                        // task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(intent)
                    } catch (exception: Exception) {
                        // The general settings screen is the fallback when the app details screen
                        // cannot be started.
                        intent = Intent(Settings.ACTION_SETTINGS)
                        activity.startActivity(intent)
                    }
                }.show()
        }

    }

    private fun initBarcodeView(view: View, activity: Activity) {
        // A new fragment replaces whatever is in the container, found by its generated id.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        val captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                if (scanReuslt) {
                    // The success code is sent as a string, and result may be null if the library
                    // passes null.
                    fireEvent("scanReuslt", mapOf("code" to WeexPageActivity.CODE_SUCCESS.toString(), "result" to result))
                }
            }

            override fun onAnalyzeFailed() {
                if (scanReuslt) {
                    // A failed decode sends the error code with an empty result.
                    fireEvent("scanReuslt", mapOf("code" to WeexPageActivity.CODE_ERROR.toString(), "result" to ""))
                }
            }
        })
        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .replace(view.id, captureFragment).commitAllowingStateLoss()
    }

    override fun onActivityPause() {
        super.onActivityPause()
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
    }

    @WXComponentProp(name = "isFullScreen")
    fun isFullScreen(value: Boolean) {
        // 全面屏显示
        if(value) {
            // Uses the component's context, which must be an Activity.
            val activity = getContext() as Activity
            ImmersionBar.with(activity).apply {
                // reset clears earlier ImmersionBar settings, and fitsSystemWindows(false) lets
                // the content draw beneath the system bars.
                reset()
                fullScreen(true)
                fitsSystemWindows(false)
            }.init()
        }
    }

    @WXComponentProp(name = "icon")
    fun icon(data: String) {
        this.getContext().resources.getIdentifier(data, "drawable", this.getContext().packageName)
    }

    /**
     * The base class registers the event first, and then the flag lets scan results be fired.
     */
    override fun addEvent(type: String?) {
        super.addEvent(type)
        when (type) {
            "scanReuslt" -> scanReuslt = true
        }
    }

    override fun removeEvent(type: String?) {
        super.removeEvent(type)
        when (type) {
            "scanReuslt" -> scanReuslt = false
        }
    }
}
