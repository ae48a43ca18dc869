/*
 * Downloads a hot-update patch archive in the background and unpacks it into the app's private
 * patch directory. Callers use enqueueWork, which packs the version and URL into an Intent.
 * onHandleWork reads them back and subscribes to the download. On success the body is unzipped and
 * the version is recorded in shared preferences. If the unzip fails, the whole patch directory is
 * removed so that a half-written patch is not left behind. Download errors are only logged.
 */
package com.cyvilor.cmsales.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.aliyun.svideo.common.utils.ThreadUtils
import com.cyvilor.cmsales.http.RetrofitHelper
import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.utils.WXZipUtils
import com.taobao.weex.utils.WXLogUtils

import java.io.File

import okhttp3.ResponseBody

class WXDownloadPatchService : JobIntentService() {

    companion object {
        private const val FILE_URL = "file_url"
        private const val PATCH_VERSION = "patch_version"

        /**
         * One fixed job id is shared by every enqueued download, since JobIntentService expects
         * the same id for all work given to one service class.
         */
        private const val JOB_ID = 100

        fun enqueueWork(ctx: Context, patchVersion: String, fileUrl: String) {
            val work = Intent(ctx, WXDownloadPatchService::class.java).apply {
                putExtra(PATCH_VERSION, patchVersion)
                putExtra(FILE_URL, fileUrl)
            }
            enqueueWork(
                ctx,
                WXDownloadPatchService::class.java, JOB_ID, work
            )
        }

    }

    @SuppressLint("CheckResult")
    override fun onHandleWork(intent: Intent) {
        val fileUrl = intent.getStringExtra(FILE_URL)
        val patchVersion = intent.getStringExtra(PATCH_VERSION)
        RetrofitHelper.instance.apiService.downloadPatch(fileUrl)
            .subscribe(
                { onDownloadSuccess(it, patchVersion) },
                ::onDownloadFailed
            )
    }

    private fun onDownloadSuccess(responseBody: ResponseBody, patchVersion: String) {
        val input = responseBody.byteStream()
        val targetPath = getPatchDir().path
        try {
            WXZipUtils.unZip(input, targetPath)
            // The version is saved only after unZip returns without throwing, so a failed
            // extraction leaves the stored version unchanged.
            ThreadUtils.runOnUiThread { savePatchVersion(patchVersion) }
            WXLogUtils.d("cjr", "下载成功")
        } catch (e: Exception) {
            e.printStackTrace()
            // 解压失败(如下载中断), 删除不完整的补丁
            getPatchDir().deleteRecursively()
        }
        input.close()
    }

    private fun onDownloadFailed(throwable: Throwable) {
        val msg = "下载更新包异常:${throwable.message}"
        WXLogUtils.d("FileModule", msg)
    }

    private fun getPatchDir(): File {
        return File(filesDir, "patch")
    }

    private fun savePatchVersion(version: String) {
        WXSharedPreferenceUtil.getInstance().putString("hot_update_version", version)
    }

}
