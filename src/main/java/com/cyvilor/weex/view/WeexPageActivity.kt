/*
 * Hosts a Weex page whose bundle URL comes from the launching Intent's data, and passes Android
 * activity events back to JavaScript callbacks held in WXApplication and the companion object.
 * onCreate renders the page and requests storage and location permissions. Each permission result
 * may start a download or a location fetch, and is then rebroadcast locally under the
 * "requestPermission" action. The activity reports foreground and background to a JS callback, and
 * is subscribed to NetStatusBus only between onStart and onStop. onActivityResult sends scanner
 * results to scanCallback or handleDecodeInternally, then lets onResultForH5File complete any file
 * chooser callback stored by showFileChooser.
 */
package com.cyvilor.weex.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.cyvilor.weex.R
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.base.WXAbstractWeexActivity
import com.cyvilor.weex.bean.ScanResultBean
import com.cyvilor.weex.utils.DownLoadUtil
import com.cyvilor.weex.utils.REQUEST_ALBUM
import com.cyvilor.weex.utils.WXConstants
import com.cyvilor.weex.utils.appName
import com.cyvilor.weex.utils.selectPicture
import com.luck.picture.lib.PictureSelector
import com.sunchen.netbus.NetStatusBus
import com.sunchen.netbus.annotation.NetSubscribe
import com.sunchen.netbus.type.Mode
import com.sunchen.netbus.type.NetType
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.component.NestedContainer
import java.io.File

/**
 * Weex 页面Activity
 * create an instance of Weex
 */
@SuppressLint("Registered")
open class WeexPageActivity : WXAbstractWeexActivity(), WXSDKInstance.NestedInstanceInterceptor {

    /**
     * Requested together under request code 5, but only coarse location is checked before asking.
     */
    private val PERMISSIONS_LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,//GPS定位
        Manifest.permission.ACCESS_COARSE_LOCATION//网络定位
    )

    /**
     * Requested under request code 4; only the write permission is checked before asking.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Pending file chooser callback. Each stored callback is answered with a Uri array or null by
     * showFileChooser, the selectPicture lambda or onResultForH5File, and is then cleared.
     */
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.wx_activity_weex)

        // If the Intent has no data, mUrl stays null and null is passed to renderPage.
        val uri = this.intent.data
        mUrl = uri?.toString()
        renderPage(mUrl, javaClass.simpleName)

        // Both checks run on every create; a request is skipped when its checked permission is
        // already granted.
        storagePermissions()
        locationPermissions()

        if (mUrl != null && mUrl!!.contains("qrCode")) {
            //定位权限
            locationPermissions()
        }
    }

    /**
     * 获取定位权限
     */
    private fun locationPermissions() {
        //动态权限适配 android 6.0以上需要设置运行时权限
        val permission =
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        //权限没有获取到
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //动态申请网络定位权限（由于Android6.0以上，无法直接使用网络定位）
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION,
                5
            )
        }
    }

    /**
     * 获取读写文件权限限
     */
    private fun storagePermissions() {
        //动态权限适配 android 6.0以上需要设置运行时权限
        val permission = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Read and write file permissions are not obtained
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Dynamically apply for storage permissions
            ActivityCompat.requestPermissions(
                this, PERMISSIONS_STORAGE,
                4
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 204 starts the update download only when WXConstants.DOWNLOAD_URL is non-empty.
        // Code 5 matches locationPermissions and refreshes the coordinates whatever grantResults
        // holds.
        if (requestCode == 204) {
            if (!TextUtils.isEmpty(WXConstants.DOWNLOAD_URL)) {
                DownLoadUtil.startDownload(
                    this, WXConstants.DOWNLOAD_URL, this.appName(),
                    "update.apk", true
                )
            }
        } else if (requestCode == 5) {
            //获取经纬度
            WXApplication.getInstance().latitudeAndLongitude()
        }

        // Every result, whatever its code, is rebroadcast in-process so other receivers can read
        // the code, permissions and grant results under these extra keys.
        val intent = Intent("requestPermission")
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode)
        intent.putExtra("permissions", permissions)
        intent.putExtra("grantResults", grantResults)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * These Weex render and nesting hooks are left empty.
     */
    override fun onException(instance: WXSDKInstance?, errCode: String?, msg: String?) {
    }

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

    }

    override fun onCreateNestInstance(instance: WXSDKInstance?, container: NestedContainer?) {

    }


    /**
     * Sends "0" to the shared JS callback before super.onResume, while onStop sends "1", so the
     * page can tell foreground from background.
     */
    override fun onResume() {
        if (WXApplication.activityJSCallback != null) {
            WXApplication.activityJSCallback.invoke("0")
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so netChange is subscribed only between the two
        // calls.
        NetStatusBus.getInstance().register(this)
    }

    override fun onStop() {
        if (WXApplication.activityJSCallback != null) {
            WXApplication.activityJSCallback.invoke("1")

        }
        super.onStop()
        NetStatusBus.getInstance().unregister(this)
    }

    @NetSubscribe(mode = Mode.AUTO)
    fun netChange(netType: NetType) {
        // Each NetType maps to one status string stored on the application. For example, WIFI
        // stores "WiFi:WiFi网络".
        when (netType) {
            NetType.WIFI -> WXApplication.netStatus = "WiFi:WiFi网络"
            NetType.MOBILE -> WXApplication.netStatus = "WAN:移动蜂窝网络"
            NetType.NONE -> WXApplication.netStatus = "notReachable:网络不可用"
        }

        // The status is pushed to the JS network callback only if one has been set.
        if (WXApplication.netCallBack != null) {
            WXApplication.netCallBack.invoke(WXApplication.netStatus)
        }

        Log.e("network", WXApplication.netStatus!!)
    }

    /**
     * A type containing "video" makes selectPicture pick video. The lambda passed to it answers
     * the callback with null and clears it.
     */
    fun showFileChooser(filePathCallback: ValueCallback<Array<Uri>>, type: String) {
        // Any earlier callback is answered with null first, so it is not dropped unanswered when
        // replaced.
        if (this.mFilePathCallback != null) {
            this.mFilePathCallback?.onReceiveValue(null)
        }

        this.mFilePathCallback = filePathCallback
        this.selectPicture(
            type.contains("video")
        ) {
            mFilePathCallback?.onReceiveValue(null)
            this.mFilePathCallback = null
        }
    }

    /**
     * 处理拍照和相册选择的回调
     */
    private fun onResultForH5File(resultCode: Int, requestCode: Int, data: Intent?) {
        // Only a successful REQUEST_ALBUM result with data delivers a file. Every other result,
        // including a scan result routed here after onActivityResult, answers null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ALBUM && data != null) {
            val images = PictureSelector.obtainMultipleResult(data)
            // Only the first selected item is used. cutPath is preferred, then compressPath, then
            // path, so an item with no cut but a compressed file yields the compressed path.
            var filePath: String? = images[0].cutPath
            if (filePath == null) {
                filePath = images[0].compressPath
            }
            if (filePath == null) {
                filePath = images[0].path
            }
            Log.e("Fq", filePath)
            if (null != mFilePathCallback) {
                // The chosen path is wrapped as a one-element array holding a file Uri.
                val results = arrayOf(Uri.fromFile(File(filePath)))
                mFilePathCallback!!.onReceiveValue(results)
            }
            mFilePathCallback = null
        } else {
            if (null != mFilePathCallback) {
                mFilePathCallback!!.onReceiveValue(null)
            }
            mFilePathCallback = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //扫码回调处理
        if (resultCode == Activity.RESULT_OK) {
            // The scanner's "result_string" is sent with CODE_SUCCESS. The callback is then
            // cleared so it fires once per scan.
            if (requestCode == CODE_SCAN) {
                val scanResult = data?.extras?.getString("result_string")
                scanCallback?.invoke(ScanResultBean(CODE_SUCCESS.toString(), scanResult!!))
                scanCallback = null
            } else {
                // Any other successful result that carries "result_string" is treated as a scanned
                // code and decoded here.
                val result = data?.extras?.getString("result_string")
                if (result == null) {
                    Log.e("fq", "Cancelled")
                } else {
                    handleDecodeInternally(result)
                }
            }
        } else {//扫码失败
            // Any result that is not OK reports CODE_ERROR with an empty string, whatever the
            // request code.
            if (scanCallback != null) {
                scanCallback?.invoke(ScanResultBean(CODE_ERROR.toString(), ""))
                scanCallback = null
            }
        }

        // The file chooser is handled after the scan branches, so it runs for every result.
        super.onActivityResult(requestCode, resultCode, data)
        //h5选择本地文件回调处理
        onResultForH5File(resultCode, requestCode, data)
    }

    private fun handleDecodeInternally(code: String) {
        if (!TextUtils.isEmpty(code)) {
            val uri = Uri.parse(code)
            // Checks run in this order: "bundle", then "_wx_devtool", then "_wx_debug", then a
            // plain page URL. For "...?bundle=X&debug=true", sDynamicMode becomes true and
            // sDynamicUrl becomes X. The toast then reads "Has switched to Dynamic Mode" and the
            // activity finishes. This whole branch is skipped when the app launches locally.
            if (uri.queryParameterNames.contains("bundle")) {
                if (WXApplication.getInstance().appConfigBean.isLaunchLocally()) // 本地模式关闭调试功能
                    return
                WXEnvironment.sDynamicMode = uri.getBooleanQueryParameter("debug", false)
                WXEnvironment.sDynamicUrl = uri.getQueryParameter("bundle")
                var info = "Has switched to "
                if (WXEnvironment.sDynamicMode) {
                    info += "Dynamic Mode"
                } else {
                    info += "Normal Mode"
                }
                Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
                finish()
                return
            }

            // Sets the remote debug proxy URL from the parameter and reloads the Weex engine. This
            // branch is also skipped in local launch mode.
            if (uri.queryParameterNames.contains("_wx_devtool")) {
                if (WXApplication.getInstance().appConfigBean.isLaunchLocally()) // 本地模式关闭调试功能
                    return
                val debugEntry = uri.getQueryParameter("_wx_devtool")
                WXEnvironment.sRemoteDebugProxyUrl = debugEntry
                WXEnvironment.sDebugServerConnectable = true
                WXSDKEngine.reload()
                Toast.makeText(this, "devtool", Toast.LENGTH_SHORT).show()
                return
            }

            // This is a plain substring test rather than a query-name check, and the activity
            // finishes without opening anything.
            if (code.contains("_wx_debug")) {
                Uri.parse(code).getQueryParameter("_wx_debug")
                finish()
            } else {
                // Any other code opens a new WeexPageActivity with the code as Intent data, which
                // onCreate then reads into mUrl.
                var bundleUrl = JSONObject()
                try {
                    bundleUrl.put("WeexBundle", Uri.parse(code).toString())
                    val pageIntent = Intent(this, WeexPageActivity::class.java)
                    pageIntent.data = Uri.parse(bundleUrl.getString("WeexBundle"))
                    startActivity(pageIntent)
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * scanCallback is shared by every instance and is cleared after one delivery. CODE_SCAN is the
     * request code matched in onActivityResult, and the success and error codes are sent as the
     * strings "1" and "0".
     */
    companion object {
        var scanCallback: JSCallback? = null

        val CODE_SCAN = 786
        var CODE_SUCCESS = 1
        var CODE_ERROR = 0
    }
}
