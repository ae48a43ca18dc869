/*
 * Hosts an H5 page in a WebView and acts as its native bridge: the page navigates to app: URLs,
 * and shouldOverrideUrlLoading parses their query strings to start a photo pick, a face liveness
 * check or a short video recording, or to close the screen. Before that dispatch, a callBack query
 * parameter sets methodName, the one shared slot every result path later uses to call back into
 * the page. Photo results return through onActivityResult and are compressed, then sent as JSON
 * with device and location fields. Face results arrive through the pre-detect and detect
 * callbacks, and the video result returns as a plain string. Permission checks gate each flow; a
 * denied runtime request in the photo flow ends without any callback to the page.
 */
package com.cyvilor.weex.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.alibaba.fastjson.JSON
import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder
import com.aliyun.common.utils.ToastUtil
import com.aliyun.svideo.common.utils.FastClickUtil
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam
import com.cyvilor.weex.R
import com.cyvilor.weex.base.WXBaseActivity
import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.utils.WXTools
import com.cyvilor.weex.utils.imageCrop.ImageCompressManager
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.megvii.meglive_sdk.listener.DetectCallback
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.taobao.weex.utils.WXLogUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.wx_activity_web.*

import java.net.URLDecoder

/**
 * @description 公共跳转webview  key值url
 */
@SuppressLint("Registered")
class WebActivity : WXBaseActivity(), WXChoicePhotoDialog.OnItemClickListener, PreCallback, DetectCallback {

    /**
     * KEY_URL is the intent extra read in onCreate. The three codes are activity-result request
     * codes routed in onActivityResult, kept apart from the permission request codes 200, 300 and
     * 400 used in openPhoto.
     */
    companion object {
        const val KEY_URL = "url"
        private var CODE_ALBUM = 2001
        private var CODE_CAMERA = 5001
        private var REQUEST_RECORD = 3001
    }

    /**
     * h5携带回来的内容
     */
    var mUrlPath: String = ""
    /**
     * Starts empty, so onReceivedTitle lets the page title fill the header as long as this stays
     * empty.
     */
    private var mTitle: String? = ""
    private var mUrl: String? = ""
    private var mWebView: WebView? = null
    /**
     * Name of the page's JavaScript function that receives every result. It is overwritten by each
     * intercepted URL carrying callBack, so a later request replaces the target of an earlier one
     * still in progress.
     */
    var methodName: String? = null
    private var choicePhotoDialog: WXChoicePhotoDialog? = null
    /**
     * Stays true within this class, so results always read the cropped path; this pairs with
     * enableCrop(true) in onAlbum and onCamera.
     */
    private var needCrop: Boolean = true
    /**
     * These five are filled by parsing an app:requestVideo URL and read only by startRecord, so
     * the parse must run before recording starts.
     */
    var mPrompt: String? = null
    var mExpiredTime: String? = null
    var mAccessKeyId: String? = null
    var mAccessKeySecret: String? = null
    var mSecurityToken: String? = null
    /**
     * Singleton liveness manager shared by performFaceCheck, onPreFinish and onDetectFinish.
     */
    private var megLiveManager: MegLiveManager? = null
    /**
     * Same success code the photo flow sends, so the page can test one value for both flows.
     */
    private val SUCCESS_CODE = "0000"
    private var PERMISSION_DENY = "-2"

    /**
     * Order matters here: the layout must be set before the synthetic views are used, and mUrl
     * must be read before initView loads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wx_activity_web)
        mUrl = intent!!.getStringExtra(KEY_URL)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // The manifest package is set once at creation, before any preDetect call can happen.
        megLiveManager = MegLiveManager.getInstance()
        megLiveManager?.setManifestPack(this, getPackageName())

        // The toolbar's back arrow does not close the screen; it calls the page's pageGoBack
        // function with an empty string, so the page decides what back means.
        toolbar!!.setNavigationOnClickListener {
            invokeJsMethod("pageGoBack","")
        }

        // The close icon is the direct way out, since the system back key never finishes this
        // activity.
        img_close.setOnClickListener {
            finish()
        }
        // Builds the WebView, configures it and loads mUrl.
        initView()
    }

    @SuppressLint("ObsoleteSdkInt", "SetJavaScriptEnabled")
    private fun initWebView() {
        //调试模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is turned off.
            WebView.setWebContentsDebuggingEnabled(false)
        }

        val webSetting = mWebView?.settings
        webSetting?.setDomStorageEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some http content load inside an https page.
            webSetting?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting?.setAllowUniversalAccessFromFileURLs(false)
        }
        webSetting?.setJavaScriptEnabled(true)
        webSetting?.setGeolocationEnabled(true)
        webSetting?.setUseWideViewPort(true)
        webSetting?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSetting?.setLoadWithOverviewMode(true)
        webSetting?.setDefaultTextEncodingName("utf-8");
        webSetting?.setAllowFileAccess(true)

        webSetting?.setSupportZoom(true)
        webSetting?.setJavaScriptCanOpenWindowsAutomatically(true)
        webSetting?.setLoadsImagesAutomatically(true)
        webSetting?.layoutAlgorithm = (WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

        //清除webview缓存
        mWebView?.clearCache(true)
        //监听WEB的方法调用
        mWebView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                WXLogUtils.e("onPageFinished-->", url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Records the last intercepted URL, whichever branch below handles it.
                mUrlPath = url
                // Runs before the branch dispatch, so an app: request can set its own callback
                // name in the same URL.
                if (url.contains("callBack")) {
                    val params = url.substring(url.indexOf("?") + 1)
                    val keys = params.split("&".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    keys.forEach {
                        if (it.contains("callBack")) {
                            // 只接受js函数名, 其它文本不拼进javascript:
                            methodName = it.substring(it.indexOf("=") + 1).takeIf { name -> name.matches(Regex("[A-Za-z_$][\\w$.]*")) }
                        }
                    }
                }
                if (url.contains("app:requestPhoto")) {
                    val params = url.substring(url.indexOf("?") + 1)
                    val keys = params.split("&".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // Every query entry is passed on; openPhoto reacts only to the type entry.
                    openPhoto(keys)
                    return true
                } else if (url.contains("app:requestFaceidAuth")) {
                    val parts = url.split("\\?".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // Everything after the first '?'; with no '?', getOrElse yields "" and the
                    // request ends without any callback.
                    val params = parts.getOrElse(1) { "" }
                    if (TextUtils.isEmpty(params)) {
                        return true
                    }
                    val keys = params.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (keys.isEmpty()) {
                        return true
                    }
                    for (s in keys) {
                        var key: String?
                        var value: String?
                        if (!TextUtils.isEmpty(s)) {
                            val param = s.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (param.isNotEmpty()) {
                                key = param[0]
                                // Example: app:requestFaceidAuth?bizToken=abc&x=1 calls
                                // performFaceCheck("abc"). The loop stops at the first bizToken
                                // entry, and one with no value stops it without starting a check.
                                if ("bizToken" == key) {
                                    value = param.getOrNull(1) ?: break
                                    performFaceCheck(value)
                                    break
                                }
                            }
                        }
                    }
                    return true
                }else if (url.contains("app:requestVideo")) {
                    // The token is cut from the raw, undecoded URL, so its value keeps any
                    // percent-encoding; the other fields below are read after decoding.
                    val tokenQuery = url.substring(url.indexOf("securityToken"))
                    val tokenParam = tokenQuery.split("&")[0]
                    mSecurityToken = tokenParam.substring(tokenParam.indexOf("=")+1)
                    val data = URLDecoder.decode(url,"UTF-8")
                    // The substring keeps the '?', so the first entry begins with it; the contains
                    // tests below still match.
                    val params = data.substring(data.indexOf("?"))
                    val keys = params.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Matching uses contains and checks the names in this order, so an entry is
                    // assigned to the first name it contains.
                    keys.forEach {
                        if (it.contains("prompt")){
                            mPrompt = it.substring(it.indexOf("=")+1)
                        }else if (it.contains("accessKeyId")){
                            mAccessKeyId = it.substring(it.indexOf("=")+1)
                        }else if (it.contains("accessKeysecret")){
                            mAccessKeySecret = it.substring(it.indexOf("=")+1)
                        }else if (it.contains("expriedTime")){
                            mExpiredTime = it.substring(it.indexOf("=")+1)
                        }
                    }
                    // All three permissions already granted means recording starts at once;
                    // otherwise it starts only from the grant callback.
                    if (XXPermissions.isHasPermission(this@WebActivity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)){
                        startRecord()
                    }else{
                        XXPermissions.with(this@WebActivity)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .request (object : OnPermission {
                                    override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                                        // On denial the page gets a toast but no JavaScript
                                        // callback.
                                        ToastUtil.showToast(this@WebActivity,"请打开拍照、麦克风、内存卡权限")
                                    }

                                    override fun hasPermission(granted: MutableList<String>?, isAll: Boolean) {
                                        startRecord()
                                    }
                                })
                    }
                    return true
                }else if (url.contains("app:requestCloseWebview")) {
                    finish()
                    return true
                }else if (url.startsWith("tel:")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } else {
                    // Any other URL loads in this WebView. Every branch returns true, so the
                    // WebView never navigates on its own.
                    view.loadUrl(url)
                }
                return true
            }
        })
        mWebView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // The bar is shown only while loading is below 100 and hidden once it reaches 100.
                if (newProgress < 100) {
                    progressbar.visibility = View.VISIBLE
                    progressbar.progress = newProgress
                } else {
                    progressbar.visibility = View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // The page title is used only when it is non-empty and no title was set natively.
                if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(mTitle)) {
                    txt_title.text = title
                }
            }
        })
    }

    override fun onDestroy() {
        // Loads a blank page and clears history before detaching, then destroys the view after
        // removing it from its parent, the order WebView teardown expects. Setting the field to
        // null turns any later mWebView?. call into a no-op.
        mWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView?.clearHistory()
        (mWebView?.parent as? ViewGroup)?.removeView(mWebView)
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    /**
     * Left empty on purpose: when the WebView has no history to go back to, the back key ends up
     * here, and the screen stays open.
     */
    override fun onBackPressed() {
    }

    private fun initView() {
        //将webview加载在linearLayout中
        mWebView = WebView(this)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        mWebView?.layoutParams = params
        root_linear?.addView(mWebView)
        // Settings and clients must be in place before loadUrl so the first page load is
        // intercepted as well.
        initWebView()
        mWebView?.loadUrl(mUrl)

        // mTitle is never set within this class, so this branch only runs if the field gets a
        // value elsewhere.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle.toString())
        }
    }

    fun startRecord() {
        //15-30s短视频
        val mMinDuration = 15 * 1000
        // Durations are in milliseconds: 15 * 1000 = 15000 minimum and 30 * 1000 = 30000 maximum.
        val mMaxDuration = 30 * 1000
        val mGop = 5
        val videoQuality = VideoQuality.HD
        val codec = VideoCodecs.H264_HARDWARE
        val ratio = 0
        val resolutionParam = 2
        val recordMode = 2
        val mCropMode = VideoDisplayMode.FILL
        val mSortMode = 0
        val mFrameRate = 25
        //设置录制参数
        val recordParam = AliyunSnapVideoParam.Builder()
                .setResolutionMode(resolutionParam)
                .setRatioMode(ratio)
                .setRecordMode(recordMode)
                .setBeautyLevel(80)
                .setBeautyStatus(true)
                .setCameraType(CameraType.FRONT)
                .setFlashType(FlashType.ON)
                .setNeedClip(true)
                .setMaxDuration(mMaxDuration)
                .setMinDuration(mMinDuration)
                .setVideoQuality(videoQuality)
                .setGop(mGop)
                .setVideoCodec(codec)
                .setFrameRate(mFrameRate)
                .setCropMode(mCropMode)
                .setSortMode(mSortMode)
                .build()

        // A repeated tap within the debounce window returns here, after the params are built but
        // before any recorder screen opens.
        if (FastClickUtil.isFastClickActivity(AliyunVideoRecorder::class.java.simpleName)) {
            return
        }
        // Each value goes through toString, so a field the URL never supplied is sent as the text
        // "null". The key spelling expriedTime matches what the parser reads from the URL.
        var params = mapOf( "prompt" to mPrompt.toString(),
                            "expriedTime" to mExpiredTime.toString(),
                            "accessKeyId" to mAccessKeyId.toString(),
                            "accessKeySecret" to mAccessKeySecret.toString(),
                            "securityToken" to mSecurityToken.toString())
        // The result comes back in onActivityResult under REQUEST_RECORD.
        AliyunVideoRecorder.startRecordForResult(this@WebActivity, params,REQUEST_RECORD,recordParam);
    }

    fun openPhoto(keys: Array<String>) {
        // Each entry is handled on its own, so a URL with two type entries triggers both actions.
        keys.forEach {
            var openWays: String?
            if (!TextUtils.isEmpty(it)) {
                val param = it.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (param.isNotEmpty()) {
                    val key = param[0]
                    if ("type" == key) {
                        openWays = param[1]
                        // "01" opens the album and needs storage; "10" takes a photo and "11"
                        // shows the chooser, both needing camera and storage. When a permission is
                        // missing, the request codes 200, 300 and 400 let
                        // onRequestPermissionsResult resume the same action. Any other value does
                        // nothing.
                        when (openWays) {
                            "01" -> {
                                val rc = ActivityCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                if (rc == PackageManager.PERMISSION_GRANTED) {
                                    onAlbum()
                                } else {
                                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 200)

                                }
                            }

                            //10拍照
                            "10" -> {
                                val rcCamera = ActivityCompat.checkSelfPermission(this,
                                        Manifest.permission.CAMERA)
                                val rcStorage = ActivityCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)

                                if (rcCamera == PackageManager.PERMISSION_GRANTED && rcStorage == PackageManager.PERMISSION_GRANTED) {
                                    onCamera()
                                } else {
                                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 300)

                                }
                            }

                            //11弹出选择框
                            "11" -> {
                                val rcCamera = ActivityCompat.checkSelfPermission(this,
                                        Manifest.permission.CAMERA)
                                val rcStorage = ActivityCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)

                                if (rcCamera == PackageManager.PERMISSION_GRANTED && rcStorage == PackageManager.PERMISSION_GRANTED) {
                                    showChoicePhotoDialog()
                                } else {
                                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 400)

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹出选择照片方式dialog
     */
    private fun showChoicePhotoDialog() {
        // Dismisses any earlier instance so two choosers never stack.
        if (choicePhotoDialog != null) {
            choicePhotoDialog?.dismissAllowingStateLoss()
        }
        choicePhotoDialog = WXChoicePhotoDialog.getInstance()
        // It is shown only when this instance is not already added; otherwise it is dismissed.
        if (choicePhotoDialog != null && !choicePhotoDialog!!.isAdded) {
            choicePhotoDialog?.show(supportFragmentManager, "WXChoicePhotoDialog")
        } else {
            choicePhotoDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Called by the chooser dialog; any value other than album or camera is ignored.
     */
    override fun onItemClickListener(ways: String) {
        when (ways) {
            "album" -> {
                onAlbum()
            }
            "camera" -> {
                onCamera()
            }
        }
    }

    /**
     * 从相册选取图片
     */
    private fun onAlbum() {
        // At most one image, cropped, with a camera entry inside the gallery and no preview; the
        // result arrives as CODE_ALBUM.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .enableCrop(true)
                .isCamera(true)
                .isGif(true)
                .previewImage(false)
                .forResult(CODE_ALBUM)
    }

    /**
     * 拍照
     */
    private fun onCamera() {
        // Only exceptions thrown while launching are caught here; they show a toast and send
        // nothing to the page.
        try {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                    .enableCrop(true)
                    .previewImage(true)
                    .forResult(CODE_CAMERA)
        } catch (e: Exception) {
            Toast.makeText(this, "相机打开错误", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    //申请权限结果
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any permission is denied the request ends here, with nothing sent back to the page.
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            return
        }
        // These codes mirror the ones used in openPhoto: 200 album, 300 camera, 400 chooser.
        when (requestCode) {
            300 -> onCamera()
            200 -> onAlbum()
            400 -> showChoicePhotoDialog()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the page gets no callback for them.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_ALBUM) {
                if (data != null) {
                    val photos = PictureSelector.obtainMultipleResult(data)
                    // Only the first photo is used, which matches maxSelectNum(1). Compression
                    // runs on a new thread and the result comes back on the main thread, where the
                    // WebView may be used.
                    Observable.just(photos[0])
                            .map { if (needCrop) it.cutPath else it.path }
                            .map { _image ->
                                //图片压缩
                                ImageCompressManager.getInstance().compressEncryptImage(_image)
                            }
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<String> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onNext(t: String?) {
                                    val params = HashMap<String, String>()
                                    // An empty compression result counts as a failure with code
                                    // 1000. This branch passes the JSON unquoted, so the page gets
                                    // an object here; every other path sends a string through
                                    // invokeJsMethod.
                                    if (TextUtils.isEmpty(t)) {
                                        params["resultCode"] = "1000"
                                        params["resultMessage"] = "照片文件异常"
                                        val json = JSON.toJSONString(params)
                                        mWebView?.loadUrl( "javascript:" + methodName + "(" + json + ")")
                                    } else {
                                        // The success payload is built inside the device-id
                                        // callback, so the page is called only once that callback
                                        // runs.
                                        WXTools.instance.getImei(this@WebActivity, {
                                            params["resultCode"] = "0000"
                                            params["resultMessage"] = "照片已生成"
                                            // Newlines are removed from the compressed image
                                            // string before it goes into the JSON.
                                            params["image"] = t?.replace("\n".toRegex(), "").toString()
                                            params["terminalNo"] = it.toString()
                                            // Location values are read from stored preferences,
                                            // not measured here.
                                            params["longitude"] = WXSharedPreferenceUtil.getInstance().getString("longitude")
                                            params["latitude"] = WXSharedPreferenceUtil.getInstance().getString("latitude")
                                            params["address"] = WXSharedPreferenceUtil.getInstance().getString("address")

                                            val json = JSON.toJSONString(params)
                                            invokeJsMethod(methodName, json)
                                        })

                                    }
                                }

                                // A failure in either map step ends here and sends the same 1000
                                // payload as an empty result.
                                override fun onError(e: Throwable?) {
                                    val params = HashMap<String, String>()
                                    params["resultCode"] = "1000"
                                    params["resultMessage"] = "照片文件异常"
                                    val json = JSON.toJSONString(params)
                                    invokeJsMethod(methodName, json)
                                }
                            })
                }
            } else if (requestCode == CODE_CAMERA) {
                val photos = PictureSelector.obtainMultipleResult(data)
                // With no subscribeOn or observeOn, this chain runs synchronously on the thread
                // that called onActivityResult, the main thread, compression included.
                Observable.just(photos[0])
                        .map { if (needCrop) it.cutPath else it.path }
                        .map { _image ->
                            ImageCompressManager.getInstance().compressEncryptImage(_image)
                        }
                        .subscribe(object : Observer<String> {
                            override fun onComplete() {
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(t: String?) {
                                val params = HashMap<String, String>()
                                if (TextUtils.isEmpty(t)) {
                                    params["resultCode"] = "1000"
                                    params["resultMessage"] = "照片文件异常"
                                    val json = JSON.toJSONString(params)
                                    invokeJsMethod(methodName, json)
                                } else {
                                    WXTools.instance.getImei(this@WebActivity, {
                                        params["resultCode"] = "0000"
                                        params["resultMessage"] = "照片已生成"
                                        params["image"] = t?.replace("\n".toRegex(), "").toString()
                                        params["terminalNo"] = it.toString()
                                        params["longitude"] = WXSharedPreferenceUtil.getInstance().getString("longitude")
                                        params["latitude"] = WXSharedPreferenceUtil.getInstance().getString("latitude")
                                        params["address"] = WXSharedPreferenceUtil.getInstance().getString("address")

                                        val json = JSON.toJSONString(params)
                                        invokeJsMethod(methodName, json)
                                    })

                                }
                            }

                            override fun onError(e: Throwable?) {
                                val params = HashMap<String, String>()
                                params["resultCode"] = "1000"
                                params["resultMessage"] = "照片文件异常"
                                val json = JSON.toJSONString(params)
                                invokeJsMethod(methodName, json)
                            }
                        })
            }else if (requestCode == REQUEST_RECORD){
                // The extra is sent as a raw string, not JSON; when it is missing, the page
                // receives the text "null".
                val path = data?.getStringExtra("video_data")
                invokeJsMethod(methodName, path.toString())
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
                // Back first walks the page history. At the first page the key goes to the
                // superclass, and the empty onBackPressed keeps the screen open.
                if (mWebView!!.canGoBack()) {
                    mWebView?.goBack()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 人脸识别摄像预处理回调
     */
    override fun onPreStart() {

    }

    /**
     * Second step of the face flow: performFaceCheck calls preDetect, which reports here; code
     * 1000 moves on to startDetect, which reports to onDetectFinish, and any other code is sent
     * straight to the page.
     */
    override fun onPreFinish(token: String, errorCode: Int, errorMessage: String) {
        WXLogUtils.e("cjr", "onPreFinish方法中, errorCode = " + errorCode + "; errorMessage = " + errorMessage)
        //若errorCode = 1000，则获取预检测成功，可进行下一步检测
        if (errorCode == 1000) {
            megLiveManager?.setVerticalDetectionType(0)
            megLiveManager?.startDetect(this)
        } else {
            performFaceAuthCallback(errorCode.toString(), errorMessage,"")
        }
    }

    /**
     * 人脸识别检测结束回调
     */
    override fun onDetectFinish(token: String, errorCode: Int, errorMessage: String, data: String?) {
        WXLogUtils.e("cjr", "onDetectFinish方法中, errorCode1 = " + errorCode + "; errorMessage1 = " + errorMessage)
        // 校验成功
        if (errorCode == 1000) {
            //获取实名认证人脸对比数据
            val param = Base64.encodeToString(data?.toByteArray(), Base64.NO_WRAP)
            performFaceAuthCallback(SUCCESS_CODE, "成功", param)
        } else { // 检测失败 称之为活体检测失败
            performFaceAuthCallback(errorCode.toString(), errorMessage, data ?:"")
        }
    }

    /**
     * Entry point of the face flow, reached from the bizToken parse. A denied permission reports
     * PERMISSION_DENY to the page instead of starting detection.
     */
    fun performFaceCheck(bizToken: String) {
        // 权限检测
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermission {
                    override fun noPermission(denied: List<String>?, quick: Boolean) {
                        performFaceAuthCallback(PERMISSION_DENY, "相机或sd卡读写权限没能获取","")
                    }
                    override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                        // The application context is passed, and this activity receives the
                        // pre-detect result in onPreFinish.
                        megLiveManager?.preDetect(applicationContext, bizToken, "zh",
                                "https://api.megvii.com", this@WebActivity)
                    }

                })
    }

    /**
     * Builds the JSON with resultCode, resultMessage and faceData, the shape used by every face
     * outcome, including a denied permission.
     */
    private fun performFaceAuthCallback(resultCode: String, resultMessage: String, faceData: String) {
        val params = HashMap<String, String>()
        params["resultCode"] = resultCode
        params["resultMessage"] = resultMessage
        params["faceData"] = faceData
        val json = JSON.toJSONString(params)
        WXLogUtils.e("cjr", "performFaceCheckCallback方法中, resultCode = $resultCode; resultMessage = $resultMessage")
        // Posted to the UI thread because the WebView must be used from the thread that created
        // it; runOnUiThread runs at once if already there.
        runOnUiThread { invokeJsMethod(methodName, json) }
    }

    /**
     * js调用方法
     */
    fun invokeJsMethod(methodName: String?, params: String) {
        // A missing or rejected callback name drops the result silently.
        if (TextUtils.isEmpty(methodName)) {
            return
        }
        // 转义反斜杠和单引号，保证参数在js单引号字符串中原样传递
        val escaped = params.replace("\\", "\\\\").replace("'", "\\'")
        mWebView?.loadUrl("javascript:$methodName('$escaped')")

    }
}
