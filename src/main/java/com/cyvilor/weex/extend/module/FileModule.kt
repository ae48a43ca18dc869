/*
 * Decides where JavaScript pages load from and keeps a hot-update patch directory at
 * filesDir/patch. The patch version is stored in shared preferences under "hot_update_version" as
 * "<appVersion>.<n>", and the preference and the directory are the only local state. getJsPath
 * serves a patch file ahead of the bundled asset when launching locally, and otherwise builds a
 * remote URL. setUpdateInfo parses the server JSON and compares its version with the stored one.
 * It resets and deletes the patch on mismatch, withdrawal or a zero patch number, and starts the
 * download service when the server's number is higher.
 */
package com.cyvilor.weex.extend.module

import com.cyvilor.cmsales.service.WXDownloadPatchService
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.UpdateInfoBean
import com.cyvilor.weex.utils.GsonHelper
import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.utils.WXUtils
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.taobao.weex.utils.WXLogUtils
import java.io.File

class FileModule : WXModule() {

    @JSMethod
    fun getJsPath(path: String?, callback: JSCallback) {
        // The patch directory and path are joined without a separator, so path must start with
        // "/": for example "/index.js" looks for files/patch/index.js.
        if (WXApplication.getInstance().appConfigBean.isLaunchLocally) {
            val tempFile = File(getPatchDir().toString()+path)
            if (tempFile.exists()) {
                WXLogUtils.d("cjr", "getJsPath方法中, 加载补丁文件:file:${tempFile.path}")
                callback.invoke("file:${tempFile.path}")
            } else {
                WXLogUtils.d("cjr", "getJsPath方法中, 加载assets文件:file://assets$path")
                callback.invoke("file://assets$path")
            }

        } else {
            // This launcher_url value is a sentinel that selects a fixed base URL instead of one
            // derived from the config.
            if("launch_url_context" == WXApplication.getInstance().appConfigBean.launcher_url){
                callback.invoke("http://10.8.0.18:8081/dist${path}")
                return
            }
            WXLogUtils.d("cjr", "getJsPath方法中, 不是本地加载, 返回远程链接"+"${WXApplication.getInstance().appConfigBean.launcher_url.substringBefore("/dist")}/dist$path")
            callback.invoke("${WXApplication.getInstance().appConfigBean.launcher_url.substringBefore("/dist")}/dist$path")
        }
    }

    @JSMethod
    fun setUpdateInfo(json: String?) {
        WXLogUtils.d("cjr", "setUpdateInfo方法调用了:$json")
        // Null or blank input returns before any stored version or patch is touched.
        if (json.isNullOrBlank()) return
        //反序列化
        val updateInfo = GsonHelper.fromJson(json, UpdateInfoBean::class.java)
        WXLogUtils.d("cjr", "序列化成功, $updateInfo")

        //和本地的版本号做对比
        val appVersionName = WXUtils.getVersionName(mWXSDKInstance.context)

        //比较服务器的 version 是否以 "appVersionName." 开头
        if (updateInfo.version == null || !updateInfo.version.startsWith("$appVersionName.")) {
            // 如果不一样, 删除本地的补丁, 并重置版本号为appVersionName
            savePatchVersion("$appVersionName.0")
            // The app version must be the prefix. For app "2.1", server "2.1.3" passes, while
            // "2.2.1" resets the stored version to "2.1.0".
            deletePatch()
            return
        }
        // Drops the patch number, so "2.1.3" becomes "2.1". The default "0" has no dot, stays "0"
        // and forces a reset.
        val serverVersion = updateInfo.version.substringBeforeLast(".")
        val localVersion = getPatchVersion().substringBeforeLast(".")
        if(serverVersion != localVersion){
            savePatchVersion("$appVersionName.0")
            // There is no return after this reset, so the checks below compare against patch
            // number 0.
            deletePatch()
        }
        //如果相同, 比较服务器的补丁版本号
        //先获取版本号
        val serverVersionCode = updateInfo.version.substringAfterLast(".").toIntOrNull() ?: 0
        // A status of "-1" stores the server's full version, so a later call with the same number
        // will not download again.
        if ("-1" == updateInfo.hotupdate_status) {
            // 补丁被移除, 保存服务器版本号并移除本地补丁
            savePatchVersion(updateInfo.version)
            deletePatch()
            return
        }
        // A missing, non-numeric or zero patch number becomes 0 and clears any local patch.
        if (serverVersionCode == 0) {
            // 服务器没有补丁版本号, 移除本地补丁, 并重置版本为 appVersionName
            savePatchVersion("$appVersionName.0")
            deletePatch()
            return
        } else {
            val localVersionCode = getPatchVersion().substringAfterLast(".").toIntOrNull() ?: 0
            // For local "2.1.2" and server "2.1.3", 3 > 2 starts a download. An equal or lower
            // number keeps the existing patch. The new version is not saved here; it is handed to
            // the service.
            if (serverVersionCode > localVersionCode) {
                //服务器版本号比本地新, 移除本地补丁, 开启下载服务
                deletePatch()
                downloadPatch(updateInfo.version, updateInfo.url)
            }
        }
    }

    private fun savePatchVersion(version: String) {
        WXSharedPreferenceUtil.getInstance()
            .putString("hot_update_version", version)
    }

    private fun getPatchVersion(): String {
        return WXSharedPreferenceUtil.getInstance()
            .getString("hot_update_version", "0")
    }

    private fun getPatchDir(): File {
        return File(mWXSDKInstance.context.filesDir, "patch")
    }

    private fun deletePatch() {
        getPatchDir().deleteRecursively()
    }

    /**
     * The caller deletes the patch before this check, so a blank URL or an already running service
     * leaves no patch on disk.
     */
    private fun downloadPatch(patchVersion: String, fileUrl: String) {
        if (fileUrl.isBlank()) {
            WXLogUtils.d("cjr", "下载链接为空")
            return
        }
        if (WXUtils.isServiceRunning(mWXSDKInstance.context, WXDownloadPatchService::class.java.name)) {
            WXLogUtils.d("cjr", "下载服务已经在运行了")
            return
        }
        WXLogUtils.d("cjr", "开始下载")
        WXDownloadPatchService.enqueueWork(mWXSDKInstance.context, patchVersion, fileUrl)
    }
}
