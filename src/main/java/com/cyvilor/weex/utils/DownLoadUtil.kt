/*
 * startDownload deletes any old file of that name, then queues the URL with DownloadManager into
 * the app's external Downloads folder. Without install it returns at once. With install it
 * registers a receiver on the application context that waits for this download's completion
 * broadcast, removes itself, checks through succeeded that the download really finished, and then
 * opens the APK through a FileProvider URI for the installer.
 */
package com.cyvilor.weex.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

/**
 * 系统 DownloadManager 下载；install 为 true 时下载完成后通过 FileProvider 打开安装
 */
object DownLoadUtil {

    fun startDownload(context: Context, url: String, title: String, fileName: String, install: Boolean) {
        val app = context.applicationContext
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        // Removing an earlier file first lets the new download take exactly the name install later
        // opens.
        file.delete()
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = manager.enqueue(request)
        if (!install) {
            return
        }
        // Registered on the application context so the receiver outlives the calling activity.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // ACTION_DOWNLOAD_COMPLETE is sent for every download, so other ids are ignored;
                // -1 is the default when the extra is missing.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return
                }
                // Unregistering before the status check makes the receiver run once, whether the
                // download succeeded or not.
                app.unregisterReceiver(this)
                if (succeeded(manager, id)) {
                    install(app, file)
                }
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    private fun succeeded(manager: DownloadManager, id: Long): Boolean {
        // A completion broadcast also comes for failed downloads, so the status column decides; a
        // null or empty cursor counts as failure.
        val cursor = manager.query(DownloadManager.Query().setFilterById(id)) ?: return false
        cursor.use {
            return it.moveToFirst() &&
                it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
        }
    }

    private fun install(context: Context, file: File) {
        // The authority must match a FileProvider declared with package name plus
        // .weex.fileprovider, otherwise getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".weex.fileprovider", file)
        // NEW_TASK because the application context is not an Activity; READ_URI_PERMISSION lets
        // the installer read the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
