/*
 * Exposes native Android features to Weex JavaScript pages through @JSMethod bridge calls. These
 * cover opening links and other apps, location, photo picking and QR scanning, dialing, the
 * clipboard, key-value storage, status-bar styling, page-stack control and saving images to the
 * gallery. Many calls do not answer directly: they put the JSCallback in a shared field on
 * WXApplication, WXChoseImageActivity or WeexPageActivity, then start an activity or a permission
 * request, so the answer reaches JS later from that code. Image saving always goes through
 * saveBitmap, which writes a JPEG and then registers it with the gallery by one of two routes.
 */
package com.cyvilor.weex.extend.module

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.base.WXBaseActivity
import com.cyvilor.weex.bean.DataWithObjectBean
import com.cyvilor.weex.bean.StatusBarColorBean
import com.cyvilor.weex.socket.WXWebSocketManager
import com.cyvilor.weex.utils.ActivityManager
import com.cyvilor.weex.utils.DownLoadUtil
import com.cyvilor.weex.utils.PermissionUtil
import com.cyvilor.weex.utils.WXConstants
import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.utils.WXUtils
import com.cyvilor.weex.utils.appName
import com.cyvilor.weex.utils.speak.MessageController
import com.cyvilor.weex.utils.speak.SpeakManager
import com.cyvilor.weex.view.ScanActivity
import com.cyvilor.weex.view.WXChoseImageActivity
import com.cyvilor.weex.view.WeexActivity
import com.cyvilor.weex.view.WeexPageActivity
import com.cyvilor.weex.weight.WXCustomToast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import java.io.File
import java.io.FileOutputStream
import java.util.Objects

/**
 * Almost every method reads mWXSDKInstance.context, inherited from WXModule. Several cast it to
 * Activity or WXBaseActivity, so on a page whose context is another type they throw
 * ClassCastException.
 */
class WXEventModule : WXModule() {

    /**
     * 打开链接：http/https/file 在 WeexActivity 中打开，其他交给系统处理
     */
    @JSMethod
    fun openURL(url: String) {
        // An empty string returns without starting anything and without any feedback to JS.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if ("http" == scheme || "https" == scheme || "file" == scheme) {
            val context: Context = mWXSDKInstance.context

            // The URI travels as the intent's data, so WeexActivity has to read its page address
            // from getData().
            val intent = Intent(context, WeexActivity::class.java)
            intent.data = uri
            mWXSDKInstance.context.startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            mWXSDKInstance.context.startActivity(intent)
        }
    }

    /*获取位置信息，coordinate 为空时默认使用 baidu*/
    @JSMethod
    fun getLocationWithType(coordinate: String, callback: JSCallback) {

        // Both values are set on the shared application object before the permission check. They
        // are therefore in place whether the location is read right away or only after the user
        // answers the permission prompt. Each call overwrites the callback left by the previous
        // one.
        WXApplication.getInstance().locationCallback = callback
        WXApplication.getInstance().coordinate = if (TextUtils.isEmpty(coordinate)) "baidu" else coordinate

        val activity = mWXSDKInstance.context as Activity
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val granted = PermissionUtil.checkPermissionAllGranted(permissions,mWXSDKInstance.context)
        if(!granted) {
            // On this branch nothing reads the location here. The user's answer goes to the
            // activity's onRequestPermissionsResult with request code 5, not to this module.
            ActivityCompat.requestPermissions(activity, permissions, 5)
        }else {
            WXApplication.getInstance().latitudeAndLongitude()
        }
    }

    /*获取位置信息，使用 baidu*/
    @JSMethod
    fun getLocation(callback: JSCallback) {

        // Same flow as getLocationWithType with coordinate fixed to "baidu", sharing the same
        // application fields and request code 5.
        WXApplication.getInstance().locationCallback = callback
        WXApplication.getInstance().coordinate = "baidu"

        val activity = mWXSDKInstance.context as Activity
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val granted = PermissionUtil.checkPermissionAllGranted(permissions,mWXSDKInstance.context)
        if(!granted) {
            ActivityCompat.requestPermissions(activity, permissions, 5)
        }else {
            WXApplication.getInstance().latitudeAndLongitude()
        }
    }

    /*选择照片
    * 参数：num 选择的数量
    * */
    @JSMethod
    fun addphoto(num: String, callback: JSCallback) {

        // requestPermission only ever invokes its lambda with true. On denial this block never
        // runs, so the JS callback is neither stored nor called.
        requestPermission(mWXSDKInstance.context as Activity) {
            if (it) {
                WXChoseImageActivity.callback = callback
                val intent = Intent(mWXSDKInstance.context, WXChoseImageActivity::class.java)
                intent.putExtra("way", 1)
                // num goes in as a String here but as an Integer in selectPhotoFromPhotoAlbum. The
                // same "num" extra therefore carries different types depending on which bridge
                // call opened the picker.
                intent.putExtra("num", num)
                mWXSDKInstance.context.startActivity(intent)

            }
        }
    }


    /**
     * Checks camera and both storage permissions together. If all are held, callBack(true) runs at
     * once on the calling thread. Otherwise XXPermissions asks the user, and callBack(true) runs
     * only if every permission is granted. callBack is never invoked with false, so callers learn
     * of a denial only by their code not running.
     */
    private fun requestPermission(
        activity: Activity,
        callBack: (Boolean) -> Unit
    ) {
        if (
            XXPermissions.isHasPermission(
                activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            callBack(true)
        } else {
            XXPermissions.with(activity)
                .permission(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request(object : OnPermission {

                    override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                        // A partial grant (all == false) does nothing: no callback here, and no
                        // toast unless the library also reports the denied ones.
                        if (all) {
                            callBack(true)
                        }
                    }

                    override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                        // Each denied name is followed by "、" and then the fixed suffix is added.
                        // With CAMERA denied the toast reads "android.permission.CAMERA、,权限被拒绝",
                        // keeping the separator before the comma.
                        val stringBuilder = StringBuilder()
                        denied?.let {
                            for (permission in it) {
                                stringBuilder.append(permission)
                                    .append("、")
                            }
                        }
                        stringBuilder.append(",权限被拒绝")
                        WXCustomToast.show(stringBuilder.toString())
                        // Only when the library reports quick does the user get a dialog that
                        // leads to this app's settings page. Otherwise the toast is the only
                        // feedback.
                        if (quick) {
                            AlertDialog.Builder(activity)
                                .setMessage("应用需要获取拍照权限，请前往设置页面，开启改权限")
                                .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        var intent: Intent = Intent()
                                        try {
                                            // NEW_TASK lets the settings screen start as its own
                                            // task rather than inside this app's back stack.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                            // A "package:" URI carrying this app's package name
                                            // selects this app's details page rather than a
                                            // general settings list.
                                            val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                                            intent.data = uri
                                            activity.startActivity(intent)
                                        } catch (e: Exception) {
                                            // 打不开应用详情时改为打开系统设置
                                            intent = Intent(Settings.ACTION_SETTINGS)
                                            activity.startActivity(intent)
                                        }
                                    }
                                }).show()
                        }
                    }
                })
        }
    }

    /* 多选图片
    *参数：无
    * */
    @JSMethod
    fun addImgs(callback: JSCallback) {

        // Mode 2 with no count: which picker this opens, and how many images it allows, is decided
        // inside WXChoseImageActivity.
        requestPermission(mWXSDKInstance.context as Activity) {
            if (it) {

                WXChoseImageActivity.callback = callback
                val intent = Intent(mWXSDKInstance.context, WXChoseImageActivity::class.java)
                intent.putExtra("way", 2)
                mWXSDKInstance.context.startActivity(intent)
            }
        }
    }

    @JSMethod
    fun selectPhotoFromPhotoAlbum(json: String, callback: JSCallback) {

        requestPermission(mWXSDKInstance.context as Activity) {
            // An empty json string does nothing at all. Any exception while parsing or reading
            // fields is only printed, and JS receives no answer.
            if (it && !TextUtils.isEmpty(json)) {
                try {
                    val jsonObject: JSONObject = JSONObject.parseObject(json)
                    // The callback is stored only after parsing succeeds. A malformed json leaves
                    // whatever callback an earlier call stored.
                    WXChoseImageActivity.callback = callback
                    val intent = Intent(mWXSDKInstance.context, WXChoseImageActivity::class.java)
                    intent.putExtra("way", 1)
                    // Here num is read as an Integer from the JSON, unlike addphoto, which
                    // forwards the raw string.
                    intent.putExtra("num", jsonObject.getInteger("num"))
                    intent.putExtra("edit", jsonObject.getString("edit"))
                    intent.putExtra("movableCropBoxCustomRatio", jsonObject.getString("movableCropBoxCustomRatio"))
                    mWXSDKInstance.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JSMethod
    fun photographWithParameter(json: String, callback: JSCallback) {

        requestPermission(mWXSDKInstance.context as Activity) {
            if (it && !TextUtils.isEmpty(json)) {
                try {
                    val jsonObject: JSONObject = JSONObject.parseObject(json)

                    WXChoseImageActivity.callback = callback
                    val intent = Intent(mWXSDKInstance.context, WXChoseImageActivity::class.java)
                    intent.putExtra("way", 2)
                    // Fixed to a single image as a String. Apart from the edit and crop-ratio
                    // extras, this opens the same mode 2 as addImgs.
                    intent.putExtra("num", "1")
                    intent.putExtra("edit", jsonObject.getString("edit"))
                    intent.putExtra("movableCropBoxCustomRatio", jsonObject.getString("movableCropBoxCustomRatio"))
                    mWXSDKInstance.context.startActivity(intent)


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /*拨打电话
    * 协议：call
    * 参数 telNumber
    * 返回值： nil
        * */
    @JSMethod
    fun call(telNumber: String) {
        // The number goes into a tel: URI unchanged. ACTION_DIAL only opens the dialer with the
        // number filled in and does not place the call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$telNumber"))
        // NEW_TASK allows the start even when the instance context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mWXSDKInstance.context.startActivity(intent)
    }

    /*获取APP版本号
    * 协议：getVersion
    * 参数：无
    * 成功 返回当前版本号
    * */
    @JSMethod
    fun getVersion(callback: JSCallback) {
        // The version name is returned as a plain string, synchronously within this bridge call.
        callback.invoke(WXUtils.getVersionName(mWXSDKInstance.context))
    }

    /*
    * 更新app
    * 协议：updateApp
    * 参数：http协议的下载链接
    * */
    @JSMethod
    fun updateApp(download: String) {

        val activity = mWXSDKInstance.context as Activity
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val granted = PermissionUtil.checkPermissionAllGranted(permissions,mWXSDKInstance.context)
        // When either storage permission is missing, no download starts on this path. The URL is
        // only kept in the shared WXConstants.DOWNLOAD_URL field, alongside request code 204 for
        // the permission answer.
        if(!granted) {
            ActivityCompat.requestPermissions(activity, permissions, 204)
            WXConstants.DOWNLOAD_URL = download
        }else {
            // With permissions already held, the download starts at once under the fixed file name
            // "update.apk", titled with the app's name.
            DownLoadUtil.startDownload(mWXSDKInstance.context, download, activity.appName(), "update.apk",true)
        }
    }

    @JSMethod
    fun savePhotoToMediaLibraryWithImageBase64Data() {

    }

    /*返回到页面栈中指定位置的页面
    * 参数：num
    * */
    @JSMethod
    fun popToAppointControllerForAcount(num: Int) {

        val activityManager = Objects.requireNonNull(ActivityManager.get())
        activityManager?.popToActivity(num)

    }

    /*删除页面栈中指定位置的页面
    * 参数：start、num
    * */
    @JSMethod
    fun deleteNavigatorTrackAtLocation(start: Int, num: Int) {

        val activityManager = Objects.requireNonNull(ActivityManager.get())
        activityManager?.finishActivity(start, num)
    }

    /*获取页面栈的页面数量
    * 返回int
    * */
    @JSMethod
    fun getPageSize(jsCallback: JSCallback) {

        val activityManager = Objects.requireNonNull(ActivityManager.get())
        // The page count from ActivityManager is passed to JS unchanged.
        jsCallback.invoke(activityManager?.count)

    }

    /*通过 url scheme 打开第三方应用，没有匹配的应用时提示下载安装*/
    @JSMethod
    fun openThirdApplication(urlSchemes: String) {
        // A URI with no matching app makes startActivity throw. The catch turns that into a toast
        // asking the user to install the app, and JS is not told either way.
        try {
            val uri = Uri.parse(urlSchemes)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This starts from the application context, which has no task of its own, so the
            // NEW_TASK flag above is required.
            WXApplication.getInstance().startActivity(intent)

        } catch (e: Exception) {

            e.printStackTrace()
            WXCustomToast.show("没有匹配的APP，请下载安装")
        }
    }

    /**
     * 功能：扫描二维码
     */
    @JSMethod
    fun scanQR(jsCallback: JSCallback) {

        // The scanner launches from whichever activity ActivityManager reports on top, not from
        // this page's context, and the scan result returns to that activity's onActivityResult.
        // Both !! operators throw if the manager or its top activity is null.
        val activityManager = ActivityManager.get()!!
        val topActivity = activityManager.topActivity!!
        // A finishing top activity makes the call return silently, before the callback is stored,
        // so JS gets no answer.
        if (topActivity.isFinishing) {
            return
        }
        // The callback is stored statically before the permission check. A denial still replaces
        // any callback an earlier scan left there.
        WeexPageActivity.scanCallback = jsCallback
        if (
            XXPermissions.isHasPermission(
                topActivity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {

            val intent = Intent(topActivity, ScanActivity::class.java)
            // CODE_SCAN is the request code WeexPageActivity uses, so the result handling there
            // can find scanCallback.
            topActivity.startActivityForResult(intent, WeexPageActivity.CODE_SCAN)

        } else {

            // Same permission flow as requestPermission, written inline so the grant path can
            // launch the scanner for a result from topActivity.
            XXPermissions.with(topActivity)
                .permission(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request(object : OnPermission {

                    override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
                        // On a partial grant the scanner is not started and the stored callback is
                        // never invoked.
                        if (all) {

                            val intent = Intent(topActivity, ScanActivity::class.java)
                            topActivity.startActivityForResult(intent, WeexPageActivity.CODE_SCAN)
                        }
                    }

                    override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
                        val stringBuilder = StringBuilder()
                        denied?.let {
                            for (permission in it) {
                                stringBuilder.append(permission)
                                    .append("、")
                            }
                        }
                        stringBuilder.append(",权限被拒绝")
                        // Same message format as in requestPermission: each denied name, then "、",
                        // then the suffix.
                        WXCustomToast.show(stringBuilder.toString())
                        if (quick) {
                            AlertDialog.Builder(topActivity)
                                .setMessage("应用需要获取拍照权限，请前往设置页面，开启改权限")
                                .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        var intent: Intent = Intent()
                                        try {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                            val uri: Uri = Uri.fromParts("package", topActivity.packageName, null)
                                            intent.data = uri
                                            topActivity.startActivity(intent)
                                        } catch (e: Exception) {
                                            // 打不开应用详情时改为打开系统设置
                                            intent = Intent(Settings.ACTION_SETTINGS)
                                            topActivity.startActivity(intent)
                                        }
                                    }
                                }).show()

                            }
                    }
                })
        }
    }

    @JSMethod
    fun getPushToken(jsCallback: JSCallback) {
        // Passes whatever token the application object currently holds. No token is requested
        // here.
        jsCallback.invoke(WXApplication.getInstance().mPushToken)
    }

    @JSMethod
    fun isWifiConnected(jsCallback: JSCallback) {
        val connManager = WXApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network (a null NetworkInfo) and any connected type other than Wi-Fi both
        // answer "0". Only an active Wi-Fi network answers "1". Both answers are strings, not
        // booleans.
        val networkInfo = connManager.activeNetworkInfo
        if (networkInfo != null) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                jsCallback.invoke("1")
                return
            }
        }
        jsCallback.invoke("0")
    }

    /**
     * data must be a JSON array of strings, each either an image URL or Base64 image bytes. If
     * parsing fails, the method throws before any save and never answers.
     */
    @JSMethod
    fun savePhotos(data: String, jsCallback: JSCallback) {
        val list = ArrayList<String>()
        val parser = JsonParser()
        run {
            val array = parser.parse(data).asJsonArray
            for (element in array) {
                list.add(element.asString)
            }
        }
        // Answers once every picture is saved or has failed: code "0" when all were saved, else "1".
        var left = list.size
        var allSaved = true
        // allSaved stays false once any picture fails, so one failure among many still yields code
        // "1".
        val saved = { ok: Boolean ->
            allSaved = allSaved && ok
            if (--left == 0) {
                val jsonObject = JSONObject()
                jsonObject["code"] = if (allSaved) "0" else "1"
                jsonObject["message"] = if (allSaved) "成功" else "失败"
                jsCallback.invoke(jsonObject.toJSONString())
            }
        }
        for (s in list) {
            //http 图片
            if (s.contains("http")) {
                Glide.with(WXApplication.getInstance()).asBitmap().load(s).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        resource?.let {
                            // Each downloaded bitmap is saved with the default gallery update, so
                            // it is inserted into MediaStore.
                            saved(saveBitmap(it))
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        saved(false)
                    }
                })
                // Skips the Base64 branch, since this entry is answered later by one of the two
                // Glide callbacks.
                continue
            }
            // The whole string is decoded as Base64, so it may hold only Base64 data, with no
            // URI-style prefix in front.
            val imgBytes: ByteArray = Base64.decode(s, Base64.NO_WRAP)
            val bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
            saved(saveBitmap(bitmap))
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into DCIM/Camera on external storage, then registers
     * it with the gallery. Returns false if any step throws, including updateGallery. The folder
     * is not created here, so a missing DCIM/Camera makes the write fail.
     */
    private fun saveBitmap(bitmap: Bitmap,updateGallery: Boolean = true): Boolean {
        val path =
            Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        // The name is "tmp" followed by the current time in milliseconds. Two saves in the same
        // millisecond get the same name, and the second overwrites the first.
        val fileName = "tmp" + System.currentTimeMillis() + ".jpg"
        val file = File(path, fileName)
        try {
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            // savePhotos uses the default (true), which inserts a copy through MediaStore.
            // downloadImageWithUrl passes false, which only asks the scanner to index the file
            // where it is.
            if (updateGallery) {
                updateGallery(file)
            } else {
                // The scan completes asynchronously with an empty listener, so saveBitmap returns
                // true without waiting for the scan or checking its result.
                MediaScannerConnection.scanFile(
                    mWXSDKInstance.context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), object : MediaScannerConnection.OnScanCompletedListener {
                        override fun onScanCompleted(path: String?, uri: Uri?) {

                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Registers an already written file with MediaStore, looks up the path the new entry was
     * stored at, and broadcasts a scan for that path. Any exception here propagates into
     * saveBitmap's try, so the save reports failure even though the JPEG file exists.
     */
    private fun updateGallery(file: File) {
        val context = mWXSDKInstance.context
        val contentResolver = context.contentResolver
        // MediaStore stores its own copy of the image file and returns the new entry's content URI
        // as a string. That is why the next step queries for the stored path.
        val uri = MediaStore.Images.Media.insertImage(contentResolver, file.path, file.name, null)

        val cursor = contentResolver.query(
            Uri.parse(uri), arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null
        )
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the DATA column is absent, which also lands in
            // saveBitmap's catch.
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
            cursor.moveToFirst()
            val realFilePath = cursor.getString(columnIndex)
            cursor.close()
            //通知图库更新
            val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val updateFile = File(realFilePath)
            val contentUri = Uri.fromFile(updateFile)
            scannerIntent.data = contentUri
            mWXSDKInstance.context.sendBroadcast(scannerIntent)
        }
    }

    @JSMethod
    fun saveDataWithObject(data: String) {

        // data must be a JSON object that Gson maps onto key and value. The pair is always stored
        // before any key-specific action runs.
        val dataWithObjectBean: DataWithObjectBean = Gson().fromJson(data, DataWithObjectBean::class.java)
        WXSharedPreferenceUtil.getInstance().putString(dataWithObjectBean.key, dataWithObjectBean.value)
        if("kMessageManage" == dataWithObjectBean.key) {
            // The store happens first, so these initialisers run after the new value has been
            // persisted.
            MessageController.getInstance().initMessageManage()
        }else if ("kWebSocketAuth" == dataWithObjectBean.key) {
            WXWebSocketManager.getInstance().init()
        }else if ("speech_rate" == dataWithObjectBean.key) {
            // The value is scaled by 100 before it is passed on: "1.5" becomes "150" and "0.8"
            // becomes "80". A non-numeric value throws NumberFormatException after the value has
            // already been saved.
            SpeakManager.getInstance().setParams(
                "speed",
                (dataWithObjectBean.value.toDouble() * 100).toInt().toString()
            )
            // Speaks a sample phrase, so the new rate is heard immediately.
            SpeakManager.getInstance().startSpeak("欢迎来到示例商店", null)
        }

    }

    @JSMethod
    fun getValueForKey(key: String,jsCallback: JSCallback) {
        // Reads from the same store that saveDataWithObject writes, passing JS whatever the
        // utility returns for that key.
        jsCallback.invoke(WXSharedPreferenceUtil.getInstance().getString(key))
    }

    @JSMethod
    fun activityJSCallback(callback: JSCallback) {
        // A single static slot on WXApplication: each call replaces the callback registered by any
        // earlier page.
        WXApplication.activityJSCallback = callback
    }

    @JSMethod
    fun softKeyBoardState(callback: JSCallback) {
        val wxBaseActivity = mWXSDKInstance.context as WXBaseActivity
        // The callback is handed to the hosting activity, which holds it. This module does no
        // keyboard tracking itself.
        wxBaseActivity.setCallback(callback)
    }

    @JSMethod
    fun copyStringToPasteboard(data: String) {

        val clipboard = WXApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Label" is only the clip's description. JS supplies the text alone.
        val clipData = ClipData.newPlainText("Label", data)
        clipboard.setPrimaryClip(clipData)
    }

    @JSMethod
    fun getPasteboardStrings(jsCallback: JSCallback) {

        val clipboard = WXApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read. An empty clipboard, or a first item with no text,
        // gives JS null.
        jsCallback.invoke(clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }

    @JSMethod
    fun statusBarColor(data: String) {
        val application = WXApplication.getInstance()
        // Styles the application's current top activity, which need not be the activity hosting
        // this page.
        val activity = application.topActivity
        val statusBarColorBean: StatusBarColorBean = Gson().fromJson(data, StatusBarColorBean::class.java)
        val window = activity.window
        val decorView = window.decorView

        // Treats the decor view's last child as the status-bar view, so whatever view sits last in
        // the decor view gets the new background.
        val statusBarView = (decorView as ViewGroup).getChildAt(decorView.childCount - 1)

        // A type other than the three listed, or a missing one, leaves the bar unchanged.
        when (statusBarColorBean.type) {

            "color" -> {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise. Nothing here catches it.
                statusBarView.setBackgroundColor(Color.parseColor(statusBarColorBean.color))
            }

            "icon" -> {
                val iconId =
                    activity.resources.getIdentifier(statusBarColorBean.iconName, "drawable", activity.packageName)
                statusBarView.setBackgroundResource(iconId)
            }

            "gradation" -> {
                val arr = arrayOf(Color.parseColor(statusBarColorBean.startColor), Color.parseColor(statusBarColorBean.endColor))
                val drawable = GradientDrawable(
                    if (statusBarColorBean.isHorizontal == "0") GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM,
                    arr.toIntArray()
                ).apply {
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                }
                statusBarView.background = drawable
            }

        }
    }

    @JSMethod
    fun downloadImageWithUrl(data: String, callBack: JSCallback) {
        val context = mWXSDKInstance.context
        // Glide.with(Activity) ties the load to that activity's lifecycle. If the activity is
        // destroyed first, the request is cleared and neither callback answers JS.
        Glide.with(context as Activity).asBitmap().load(data).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                if (resource == null) {
                    val jsonObject = JSONObject()
                    jsonObject["code"] = "1"
                    jsonObject["message"] = "失败"
                    callBack.invoke(jsonObject.toJSONString())
                }

                resource?.let {
                    // Passing false scans the file where it was written instead of inserting a
                    // MediaStore copy. The answer still follows saveBitmap's result: code "0" for
                    // saved, "1" otherwise.
                    val saved = saveBitmap(resource, false)
                    val jsonObject = JSONObject()
                    jsonObject["code"] = if (saved) "0" else "1"
                    jsonObject["message"] = if (saved) "成功" else "失败"
                    callBack.invoke(jsonObject.toJSONString())
                }
            }

            // A failed download answers with the same failure shape, code "1", that a failed save
            // produces.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                val jsonObject = JSONObject()
                jsonObject["code"] = "1"
                jsonObject["message"] = "失败"
                callBack.invoke(jsonObject.toJSONString())
            }
        })
    }

}
