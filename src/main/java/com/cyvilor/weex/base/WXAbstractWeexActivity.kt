/*
 * Hosts a Weex page and adds a developer toolkit on top of it. onCreate builds a WXSDKInstance and
 * registers this activity as its render listener. Outside local-launch mode it also adds a
 * draggable DEV button. renderPage and reload drive rendering, and onViewCreated installs the
 * rendered view as content and keeps it as mBody, which the console overlay later attaches to.
 * Media picked with PictureSelector comes back in onActivityResult, is compressed on a
 * single-thread executor, then goes either as a multipart POST to sUrl or to a COS bucket, with
 * the outcome sent back through the shared sCallback. The debug socket host and port live in
 * WXSharedPreferenceUtil and are read again on every deBugSocketConnect call, so callers only
 * store them and then call it.
 */
package com.cyvilor.weex.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.aliyun.common.utils.ToastUtil
import com.cyvilor.cmsales.http.ApiService
import com.cyvilor.cmsales.http.RetrofitHelper
import com.cyvilor.weex.R
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.ActionItem
import com.cyvilor.weex.bean.ScanResultBean
import com.cyvilor.weex.extend.module.ConsoleDebug
import com.cyvilor.weex.extend.module.WXEventModule
import com.cyvilor.weex.utils.FileSizeUtil
import com.cyvilor.weex.utils.FileUtils
import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.utils.debug.ActionSheet
import com.cyvilor.weex.utils.debug.ConsoleDebugAdapter
import com.cyvilor.weex.utils.debug.DataCleanManager
import com.cyvilor.weex.utils.debug.WXFloatDragView
import com.cyvilor.weex.utils.debug.WsStatusListener
import com.cyvilor.weex.utils.debug.eeuiAlertDialog
import com.cyvilor.weex.utils.debug.eeuiJson
import com.cyvilor.weex.utils.debug.eeuiMap
import com.cyvilor.weex.utils.video.SiliCompressor
import com.cyvilor.weex.view.WeexPageActivity
import com.cyvilor.weex.weight.WXCustomToast
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.rabtman.wsmanager.WsManager
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXEnvironment
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXRenderStrategy
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URISyntaxException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Subclasses set mUrl and call renderPage. The companion fields are static, so every instance of
 * every subclass shares the same upload target, callbacks and COS settings.
 */
abstract class WXAbstractWeexActivity : WXBaseActivity(), IWXRenderListener {
    /**
     * Stays null in local-launch mode, and deBugSocketConnect and deBugButtonRefresh do nothing
     * while it is null, so the whole debug socket path is off in that mode.
     */
    private var deBugButton: TextView? = null
    /**
     * Set just before a scan is started from the debug menu (true for the DevTool item, false for
     * the WiFi item) and read by the CODE_SCAN branch to pick between remote-debug proxy setup and
     * socket/URL parsing.
     */
    var isDevtool = false //用于区分是那种扫描进入的
    /**
     * Root of the rendered page, set in onViewCreated; the console overlay is added to and removed
     * from this group.
     */
    private var mBody: ViewGroup? = null
    /**
     * Non-null exactly while the console overlay is attached; showConsole, closeConsole and
     * onBackPressed use it as the "console open" flag.
     */
    private var mPageLogView: View? = null
    protected var mUrl: String? = null
    protected var mWXSDKInstance: WXSDKInstance? = null
    /**
     * One worker thread, so two picks in a row are compressed one after the other, never at the
     * same time.
     */
    private val mThreadPool = Executors.newSingleThreadExecutor()
    private val deBugButtonSize = 128
    /**
     * Holds "ON" or "OFF"; the initial empty value counts as off because only "ON" is tested.
     * Toggled together with FLAG_KEEP_SCREEN_ON by the menu.
     */
    var deBugKeepScreen = ""
    private var deBugSocketWsManager: WsManager? = null
    /**
     * Reset to empty whenever deBugSocketConnect runs in "initialize" mode.
     */
    private var deBugWsOpenUrl = ""
    /**
     * Assigned only in deBugButtonCreate after its early returns; showConsole reads it, so the
     * console menu path needs the DEV button to have been created first.
     */
    private lateinit var debugAdapter: ConsoleDebugAdapter

    /**
     * The instance and its render listener are set up before anything can render. The DEV button
     * comes last, and it may reconnect the debug socket from stored preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance?.registerRenderListener(this)
        WXApplication.getInstance().topActivity(this)
        deBugButtonCreate()
    }


    /**
     * Replaces the instance, so lifecycle forwarding in onResume and the other callbacks goes to
     * the new one from then on. It renders mUrl under this base class's name rather than the
     * subclass name that renderPage uses by default.
     */
    public fun reload() {
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance?.registerRenderListener(this)
        renderPage(mUrl, WXAbstractWeexActivity::class.java.name)
    }

    /**
     * Weex calls this once the root view exists; the activity content is swapped for it, and it is
     * kept as a ViewGroup so the console can be overlaid later.
     */
    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        setContentView(view)
        mBody = view as ViewGroup?
    }

    /**
     * onResume, onPause, onStop and onDestroy each forward to the current WXSDKInstance after the
     * superclass call; through ?. they do nothing when no instance exists.
     */
    override fun onResume() {
        super.onResume()
        mWXSDKInstance?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mWXSDKInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        mWXSDKInstance?.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mWXSDKInstance?.onActivityDestroy()
    }

    /**
     * A null or empty path does nothing at all, not even the jsCallback notification. Otherwise
     * jsCallback receives the path before rendering starts, and the page renders asynchronously
     * with APPEND_ASYNC.
     */
    fun renderPage(path: String?, name: String? = this.javaClass.name) {
        if (!TextUtils.isEmpty(path)) {
            if (jsCallback != null) {
                jsCallback?.invoke(path)
            }
            // The path is known to be non-empty here; a null name would turn into the text "null".
            mWXSDKInstance?.renderByUrl(name.toString(), path.toString(), null, null, WXRenderStrategy.APPEND_ASYNC)
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelled picks and scans fall through silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Multipart route: only the first picked item is used, compressed next to the
                // source file, then passed to upload, which posts to sUrl.
                CODE_SELECT, CODE_VIDEO -> {
                    val mediaList = PictureSelector.obtainMultipleResult(data)
                    if (mediaList != null && mediaList.size > 0) {
                        //视频文件
                        val file = File(mediaList[0].path)
                        // A path that is not an existing regular file ends the handling with no
                        // message, before any dialog is shown.
                        if (!(file.exists() && file.isFile)) {
                            return
                        }
                        ToastUtil.showToast(WXApplication.getInstance(), "压缩前大小:" + FileSizeUtil.getAutoFileOrFilesSize(mediaList[0].path))
                        Log.e("fqlength", "压缩前大小:" + FileSizeUtil.getAutoFileOrFilesSize(mediaList[0].path))
                        // The dialog is shown on the main thread before the work is handed to the
                        // executor, and the later steps dismiss it on their own exit paths.
                        showLoadingDialog("正在压缩...")
                        mThreadPool.execute(object : Runnable {
                            override fun run() {
                                try {
                                    // compressVideo writes its output into the source file's
                                    // parent directory and returns that path. URISyntaxException
                                    // is the only exception caught around it.
                                    val filePath = SiliCompressor.with(applicationContext).compressVideo(mediaList[0].path, file.parentFile.absolutePath)
                                    val mCompressFile = File(filePath)
                                    if (!(mCompressFile.exists() && mCompressFile.isFile)) {
                                        dismissLoadingDialog()
                                    }
                                    //压缩后的视频文件路径
                                    Log.e("fqlength", "压缩后大小:" + FileSizeUtil.getAutoFileOrFilesSize(mCompressFile.path))
                                    // Called from the executor thread; upload itself moves
                                    // thumbnail work to a new thread and its results to the main
                                    // thread.
                                    upload(mCompressFile);
                                } catch (e: URISyntaxException) {
                                    e.printStackTrace()
                                    dismissLoadingDialog()
                                }
                            }
                        })
                    }
                }
                // COS route: same pick-and-compress steps, but the video goes to the bucket and
                // the base64 thumbnail is returned in the callback JSON instead of being posted.
                CODE_SELECT_TENCENT, CODE_VIDEO_TENCENT -> {
                    Log.e("fqlength", "压缩前大小:CODE_VIDEO_TENCENT")
                    val medias = PictureSelector.obtainMultipleResult(data)
                    if (medias != null && medias.size > 0) {
                        //视频文件path
                        val file = File(medias[0].path)
                        // Unlike the multipart route, a missing file shows a toast before
                        // returning.
                        if (!(file.exists() && file.isFile)) {
                            Toast.makeText(this@WXAbstractWeexActivity, "视频文件不存在", Toast.LENGTH_SHORT).show()
                            return
                        }
                        Log.e("fqlength", "压缩前大小:" + FileSizeUtil.getAutoFileOrFilesSize(file.path))
                        showLoadingDialog("视频上传中...")
                        // Captured as a plain string before the Runnable so the worker thread uses
                        // a fixed path.
                        val path = file.absolutePath
                        mThreadPool.execute(object : Runnable {
                            override fun run() {
                                try {
                                    val filePath = SiliCompressor.with(applicationContext).compressVideo(path, file.parentFile.absolutePath)
                                    val mCompressFile = File(filePath)
                                    if (!(mCompressFile.exists() && mCompressFile.isFile)) {
                                        dismissLoadingDialog()
                                    }
                                    //压缩后的视频文件路径
                                    Log.e("fqlength", "压缩后大小:" + FileSizeUtil.getAutoFileOrFilesSize(mCompressFile.path))
                                    // Thumbnail extraction and byte reading run on a new thread
                                    // and the subscriber on the main thread. The !! turns a null
                                    // thumbnail into an exception that reaches the error consumer,
                                    // which closes the dialog.
                                    Observable.just(mCompressFile)
                                            .map { file -> FileUtils.getThumbnail(this@WXAbstractWeexActivity, file.path)!! }
                                            .map { thumbnail -> FileUtils.fileToByteArray(thumbnail) }
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(Consumer { imgBytes ->
                                                //将缩略图进行base64编码
                                                val encode = Base64.encode(imgBytes, Base64.DEFAULT)
                                                val s = String(encode)
                                                //视频上传腾讯云
                                                uploadTenCentOS(mCompressFile.path, s)
                                            }, Consumer { throwable ->
                                                //失败时关闭加载框
                                                Log.e("error", throwable.message)
                                                dismissLoadingDialog()
                                            })
                                } catch (e: URISyntaxException) {
                                    e.printStackTrace()
                                    dismissLoadingDialog()
                                }
                            }
                        })
                    }
                }
                //二维码
                WeexPageActivity.CODE_SCAN -> {
                    // Scan results are ignored entirely when the app is in local-launch mode.
                    if (WXApplication.getInstance().appConfigBean.isLaunchLocally()) // 本地模式关闭调试功能
                        return
                    // A result with no extras or no result_string key throws NullPointerException
                    // out of onActivityResult.
                    val scanResult = data?.extras?.getString("result_string") ?: throw NullPointerException()
                    Log.e("fq", (ScanResultBean(WeexPageActivity.CODE_SUCCESS.toString(), scanResult)).toString())
                    if (isDevtool) {
                        // Everything after the first '=' becomes the remote-debug proxy URL. For
                        // "a=b=c" it yields "b=c"; with no '=' the index is -1, so substring(0)
                        // keeps the whole string.
                        val replace = scanResult.substring(scanResult.indexOf("=") + 1)
                        initDebugEnvironment(true, replace)
                    } else {
                        // 否则就是传统的模式，接管Scheme调试二维码
                        val content = scanResult
                        // All five characters must appear, otherwise the content is shown back in
                        // an error toast.
                        if (content.contains("/") &&
                                content.contains("?") &&
                                content.contains("=") &&
                                content.contains("&") &&
                                content.contains(":") &&
                                content.length > 0) {
                            val hos = content.subSequence(content.indexOf("/") + 2, content.indexOf("?")).toString()
                            val port = content.subSequence(content.indexOf("=") + 1, content.indexOf("&")).toString()
                            WXSharedPreferenceUtil.getInstance().putString("__system:deBugSocket:Hos", hos.substringBefore(":").substringBefore("/"))
                            WXSharedPreferenceUtil.getInstance().putString("__system:deBugSocket:Port", port)
                            // Connects before any reload so the socket uses the host and port that
                            // were just stored.
                            deBugSocketConnect("initialize")
                            val url = content.subSequence(0, content.indexOf("?")).toString()
                            // Reloads only when the URL changed; the same URL keeps the page and
                            // only reconnects the socket. A null mUrl never equals the new URL, so
                            // it always reloads.
                            if (!mUrl.equals(url)) {
                                mUrl = url
                                reload()
                            }
                        } else {
                            ToastUtil.showToast(this, "二维码数据错误：" + content)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs cosXmlService, transferConfig, buckets and COS_PATH set in the companion beforehand.
     * The object key is COS_PATH plus the current millis plus ".mp4", and a null uploadId starts a
     * fresh upload. The result goes to sCallback as JSON with code 0 and data (videoUrl as the
     * object key, image as the base64 thumbnail, fullVideoUrl as the access URL), or code 1 on
     * failure. sCallback is left set afterwards.
     */
    fun uploadTenCentOS(path: String, base64: String) {
        val transferManager = TransferManager(cosXmlService, transferConfig)
        val bucket = buckets
        val cosPath = COS_PATH + System.currentTimeMillis() + ".mp4"
        val uploadId: String? = null
        var cosxmlUploadTask = transferManager.upload(bucket, cosPath, path, uploadId)
        cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                // For a TransferManager upload the result object is a COSXMLUploadTaskResult,
                // which carries accessUrl.
                val uploadResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                Log.d("TEST", "Success: " + uploadResult.printResult())
                dismissLoadingDialog()

                var json = JSONObject()

                json["code"] = 0
                json["message"] = "上传成功"

                var data = JSONObject()
                data["videoUrl"] = cosPath
                data["image"] = base64
                data["fullVideoUrl"] = uploadResult.accessUrl
                json["data"] = data

                sCallback?.invoke(json.toJSONString())
            }

            override fun onFail(request: CosXmlRequest, exception: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                Log.d("TEST", "Failed: " + (exception?.toString() ?: serviceException?.message))
                dismissLoadingDialog()

                var json = JSONObject()

                json["code"] = 1
                json["message"] = "失败成功"

                sCallback?.invoke(json.toJSONString())
            }
        })
    }

    /**
     * Sends the base64 thumbnail as form field "img" and the video as part "file" typed video/mp4
     * to sUrl through ApiService.uploadVideo. On HTTP success the body text goes to sCallback once
     * and the callback is cleared, so a later upload cannot reuse it. Every response path deletes
     * the compressed file, but a thumbnail failure leaves it in place.
     */
    protected fun upload(file: File) {
        if (!(file.exists() && file.isFile)) {
            return
        }
        Observable.just(file)
                .map { file1 -> FileUtils.getThumbnail(this, file1.path)!! }
                .map { thumbnail -> FileUtils.fileToByteArray(thumbnail) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { imgBytes ->
                    //将缩略图进行base64编码
                    val encode = Base64.encode(imgBytes, Base64.DEFAULT)
                    val s = String(encode)
                    //压缩后的视频后的文件
                    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("img", s)
                            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("video/mp4"), file))
                            .build()
                    // Runs on the main thread once the thumbnail is ready; each Retrofit callback
                    // below dismisses the dialog.
                    showLoadingDialog("上传中")
                    RetrofitHelper.instance.createService(ApiService::class.java).uploadVideo(sUrl.toString(), body)
                            .enqueue(object : Callback<JsonObject> {
                                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                                    dismissLoadingDialog()
                                    // Compares the HTTP status with RetrofitHelper.CODE_SUCCESS;
                                    // the JSON body's own fields are passed on without being
                                    // checked.
                                    if (response.code() == RetrofitHelper.CODE_SUCCESS) {
                                        val body = response.body()
                                        if (null != sCallback) {
                                            // JSON text of the Gson body, or null when the
                                            // response had no body.
                                            sCallback?.invoke(body?.toString())
                                            sCallback = null
                                        }
                                        if (file.exists() && file.isFile) {
                                            file.delete()
                                        }
                                    } else {
                                        WXCustomToast.show("上传失败,请重新上传")
                                        if (file.exists() && file.isFile) {
                                            file.delete()
                                        }
                                    }
                                }

                                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                    dismissLoadingDialog()
                                    WXCustomToast.show("上传失败" + t.message)
                                    if (file.exists() && file.isFile) {
                                        file.delete()
                                    }
                                }
                            })
                }, Consumer { throwable ->
                    //失败时提示
                    dismissLoadingDialog()
                    WXCustomToast.show("上传失败" + throwable.message)
                })
    }

    /**
     * 创建终端调试按钮
     */
    @SuppressLint("SetTextI18n")
    private fun deBugButtonCreate() {
        // Does nothing in local-launch mode or when the button already exists, so repeated calls
        // never stack buttons.
        if (WXApplication.getInstance().appConfigBean.isLaunchLocally()) // 本地模式关闭调试功能
            return

        if (null != deBugButton) return
        deBugButton = run {
            val deBugButton = TextView(this)
            deBugButton.text = "DEV"
            deBugButton.setTextColor(Color.WHITE)
            deBugButton.textSize = 14f
            deBugButton.gravity = Gravity.CENTER
            deBugButton.setOnClickListener { showDebug() }
            deBugButton
        }
        // Each new button starts with the "connecting" background and stores status 2, so the menu
        // labels read as not connected until status 1 is stored.
        deBugButtonRefresh(2)
        // Attaches the button to this activity as a floating view, 200 px from the top and
        // deBugButtonSize in size.
        WXFloatDragView.Builder()
                .setActivity(this)
                .setDefaultTop(200)
                .setNeedNearEdge(true)
                .setSize(deBugButtonSize)
                .setView(deBugButton)
                .build()
        debugAdapter = ConsoleDebugAdapter()
        val hos = WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Hos")
        val port = WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Port")
        // Auto-connects only when both a host and a port were stored earlier, from a scan or the
        // config dialog.
        if (hos.isNotEmpty()) {
            if (port.isNotEmpty()) {
                deBugSocketConnect("initialize")
            }
        }
    }

    /**
     * Builds eight items with ids 1 to 8, but the listener gets a zero-based index, so index 0 is
     * item 1 and index 7 is item 8. Items 1 and 3 show the connected label when the stored status
     * is 1.
     */
    private fun showDebug() {
        val mActionItem: ArrayList<ActionItem> = ArrayList<ActionItem>()
        mActionItem.add(ActionItem(1, if (WXSharedPreferenceUtil.getInstance().getInt("__system:deBugSocket:Status") == 1) "WiFi真机同步 [已连接]" else "WiFi真机同步"))
        mActionItem.add(ActionItem(2, if (deBugKeepScreen.contentEquals("ON")) "屏幕常亮 [已开启]" else "屏幕常亮"))
        mActionItem.add(ActionItem(3, if (WXSharedPreferenceUtil.getInstance().getInt("__system:deBugSocket:Status") == 1) "扫一扫WiFi真机同步 [已连接]" else "扫一扫WiFi真机同步"))
        mActionItem.add(ActionItem(4, "扫一扫DevTool"))
        mActionItem.add(ActionItem(5, "刷新"))
        mActionItem.add(ActionItem(6, "Console"))
        mActionItem.add(ActionItem(7, "重启APP"))
        mActionItem.add(ActionItem(8, "清除缓存"))
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setSubTitle("开发工具菜单")
                .setCancelActionTitle("取消")
                .setActionItems(mActionItem)
                .setCancelableOnTouchOutside(true)
                .setListener(object : ActionSheet.ActionSheetListener {
                    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}
                    override fun onActionButtonClick(actionSheet: ActionSheet, index: Int) {
                        when (index) {
                            // WiFi真机同步
                            0 -> {
                                val hos = WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Hos")
                                val port = WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Port")
                                // The stored host and port prefill the two inputs, so the dialog
                                // opens with the last used values.
                                val inputObject = eeuiJson.parseObject("{title:\"WiFi真机同步配置\",message:\"配置成功后，可实现真机同步实时预览\",buttons:[\"取消\",\"连接\"],inputs:[{type:'text',placeholder:'请输入IP地址',value:'" + hos + "',autoFocus:true},{type:'number',placeholder:'请输入端口号',value:'" + port + "'}]}")
                                eeuiAlertDialog.input(this@WXAbstractWeexActivity, inputObject, object : JSCallback {
                                    override fun invoke(data: Any) {
                                        val retData: Map<String, Any?> = eeuiMap.objectToMap(data)
                                        // Only the connect button acts; data is an array with the
                                        // host at 0 and the port at 1, stored before reconnecting.
                                        if ("click" == retData["status"] && "连接" == retData["title"]) {
                                            val dData = eeuiJson.parseArray(retData["data"])
                                            WXSharedPreferenceUtil.getInstance().putString("__system:deBugSocket:Hos", dData.getString(0))
                                            WXSharedPreferenceUtil.getInstance().putString("__system:deBugSocket:Port", dData.getString(1))
                                            deBugSocketConnect("initialize")
                                        }
                                    }

                                    override fun invokeAndKeepAlive(data: Any) {}
                                })
                            }
                            // 屏幕常亮
                            1 -> {
                                if (deBugKeepScreen.contentEquals("ON")) {
                                    deBugKeepScreen = "OFF"
                                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                } else {
                                    deBugKeepScreen = "ON"
                                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                }
                            }
                            // 扫一扫WiFi
                            2 -> {
                                // The flag is set before the scan starts so that a CODE_SCAN
                                // result handled in onActivityResult takes the matching branch.
                                isDevtool = false
                                val wxEventModule = WXEventModule()
                                wxEventModule.scanQR(object : JSCallback {
                                    override fun invoke(data: Any?) {}
                                    override fun invokeAndKeepAlive(data: Any?) {}
                                })
                            }
                            // 扫一扫DevTool
                            3 -> {
                                isDevtool = true
                                val wxEventModule = WXEventModule()
                                wxEventModule.scanQR(object : JSCallback {
                                    override fun invoke(data: Any?) {}
                                    override fun invokeAndKeepAlive(data: Any?) {}
                                })
                            }
                            // 刷新
                            4 -> {
                                reload()
                            }
                            //Console
                            5 -> showConsole()
                            //重启APP
                            6 -> restart()
                            //清除缓存
                            7 -> {
                                // Clears application data first, then restarts so the app
                                // relaunches without it.
                                DataCleanManager.cleanApplicationData(WXApplication.getInstance())
                                restart()
                            }
                        }
                    }
                }).show()
    }

    /**
     * Schedules the launch intent, tagged with REBOOT, one second ahead on the wall clock (for
     * example, now plus 1000 ms), then kills its own process so that only the alarm brings the app
     * back. RTC does not wake a sleeping device.
     */
    fun restart() {
        val launchIntent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        launchIntent.putExtra("REBOOT", "reboot")
        val restartIntent = PendingIntent.getActivity(applicationContext, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 1000] = restartIntent
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public fun deBugSocketConnect(mode: String) {
        if (null == deBugButton) return
        if ("initialize".contentEquals(mode)) {
            deBugWsOpenUrl = ""
        }
        if (null != deBugSocketWsManager) {
            deBugSocketWsManager?.stopConnect()
            deBugSocketWsManager = null
        }
        val hos = WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Hos")
        val port = WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Port")
        if (hos.isEmpty() || port.isEmpty()) return
        deBugSocketWsManager = WsManager.Builder(this)
                .client(OkHttpClient().newBuilder()
                        .pingInterval(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build())
                .wsUrl("ws://" + hos + ":" + port + "?mode=" + mode + "&version=2")
                .needReconnect(false)
                .build()
        if (null != deBugSocketWsManager) {
            // WsStatusListener receives this activity, giving it access to methods such as
            // deBugButtonRefresh.
            deBugSocketWsManager?.setWsStatusListener(WsStatusListener(this))
        }
        try {
            if (null != deBugSocketWsManager) {
                deBugSocketWsManager?.startConnect()
            }
        } catch (e: IllegalArgumentException) {
            // 地址无效时不连接
        }
    }

    /**
     * Status 1 sets the success background and stores 1; status 2 sets the connecting background
     * and stores 2; status 3 only hides the button and leaves the stored status alone. Other
     * values, or a null button, do nothing, not even the preference write.
     */
    fun deBugButtonRefresh(status: Int) {
        deBugButton?.let {
            if (status == 1) {
                deBugButton?.setBackgroundResource(R.drawable.debug_button_success)
                WXSharedPreferenceUtil.getInstance().putInt("__system:deBugSocket:Status", 1)
            } else if (status == 2) {
                deBugButton?.setBackgroundResource(R.drawable.debug_button_connect)
                WXSharedPreferenceUtil.getInstance().putInt("__system:deBugSocket:Status", 2)
            } else if (status == 3) {
                deBugButton?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Sets the global remote-debug flags, then reloads the Weex engine so they take effect; the
     * only call here passes true.
     */
    private fun initDebugEnvironment(enable: Boolean, host: String) {
        WXEnvironment.sRemoteDebugMode = enable
        WXEnvironment.sRemoteDebugProxyUrl = host
        WXSDKEngine.reload()
    }

    /**
     * Does nothing if the console is already open. The overlay is inflated, wired and scrolled to
     * the newest entry before being added to mBody last.
     */
    fun showConsole() {
        if (mPageLogView != null) return
        mPageLogView = View.inflate(this, R.layout.wx_activity_page_console, null)
        mPageLogView?.findViewById<View>(R.id.v_space)?.setOnClickListener {
            closeConsole()
        }
        val mLayout = mPageLogView?.findViewById<View>(R.id.v_view) as RecyclerView
        val ev_search = mPageLogView?.findViewById<EditText>(R.id.ev_search)
        ev_search?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Search re-filters with the trimmed text and jumps to the last entry; on an empty
                // list the position is -1.
                debugAdapter.refreshData(ev_search.text.toString().trim { it <= ' ' })
                mLayout.scrollToPosition(debugAdapter.itemCount - 1)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mLayout.adapter = debugAdapter
        mLayout.layoutManager = LinearLayoutManager(this)
        mPageLogView?.findViewById<View>(R.id.tv_clear)?.setOnClickListener(OnClickListener {
            // Clears the app-wide log list itself, not just this view of it, so entries are gone
            // for every activity.
            WXApplication.getInstance().consoleDebugList.clear()
            debugAdapter.notifyDataSetChanged()
        })
        mPageLogView?.findViewById<View>(R.id.tv_hide)?.setOnClickListener(OnClickListener { closeConsole() })
        mPageLogView?.findViewById<View>(R.id.rb_all)?.setOnClickListener(OnClickListener {
            // Each type button passes its ConsoleDebug level together with the current trimmed
            // search text, so the search filter survives a level change.
            debugAdapter.refreshData(ConsoleDebug.ALL, ev_search?.text.toString().trim { it <= ' ' })
            mLayout.scrollToPosition(debugAdapter.itemCount - 1)
        })
        mPageLogView?.findViewById<View>(R.id.rb_log)?.setOnClickListener(OnClickListener {
            debugAdapter.refreshData(ConsoleDebug.LOG, ev_search?.text.toString().trim { it <= ' ' })
            mLayout.scrollToPosition(debugAdapter.itemCount - 1)
        })
        mPageLogView?.findViewById<View>(R.id.rb_info)?.setOnClickListener(OnClickListener {
            debugAdapter.refreshData(ConsoleDebug.INFO, ev_search?.text.toString().trim { it <= ' ' })
            mLayout.scrollToPosition(debugAdapter.itemCount - 1)
        })
        mPageLogView?.findViewById<View>(R.id.rb_warn)?.setOnClickListener(OnClickListener {
            debugAdapter.refreshData(ConsoleDebug.WARN, ev_search?.text.toString().trim { it <= ' ' })
            mLayout.scrollToPosition(debugAdapter.itemCount - 1)
        })
        mPageLogView?.findViewById<View>(R.id.rb_error)?.setOnClickListener(OnClickListener {
            debugAdapter.refreshData(ConsoleDebug.ERROR, ev_search?.text.toString().trim { it <= ' ' })
            mLayout.scrollToPosition(debugAdapter.itemCount - 1)
        })
        mLayout.scrollToPosition(debugAdapter.itemCount - 1)
        mBody?.addView(mPageLogView)
    }

    /**
     * Safe to call when already closed; clearing the field lets showConsole build a fresh overlay
     * next time.
     */
    fun closeConsole() {
        if (mPageLogView == null) return
        mBody?.removeView(mPageLogView)
        mPageLogView = null
    }

    /**
     * Back closes an open console first, and only the next back press reaches the superclass.
     */
    override fun onBackPressed() {
        if (mPageLogView != null) {
            mBody?.removeView(mPageLogView)
            mPageLogView = null
            return
        }
        super.onBackPressed()
    }

    /**
     * Static state shared by every instance: sUrl and sCallback are consumed by the uploads, and
     * jsCallback by renderPage.
     */
    companion object {
        var sUrl: String? = null
        var sCallback: JSCallback? = null
        var jsCallback: JSCallback? = null
        var cosXmlService: CosXmlService? = null
        var transferConfig: TransferConfig? = null
        var buckets: String? = null
        var COS_PATH: String? = null
        /**
         * The four request codes are 0x300 (768), 0x400 (1024), 0x100 (256) and 0x200 (512), all
         * distinct. The 0x100 and 0x200 pair selects the multipart route and the 0x300 and 0x400
         * pair the COS route.
         */
        val CODE_SELECT_TENCENT = 0X300
        val CODE_VIDEO_TENCENT = 0X400
        val CODE_SELECT = 0X100
        val CODE_VIDEO = 0X200
    }
}
