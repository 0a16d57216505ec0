/*
 * Starts an APK download through the system DownloadManager and reports the queued download id,
 * with no progress tracking of its own. downloadApk builds a request that saves into the app's
 * external downloads folder under a name with the version in it, enqueues it, passes the id to the
 * optional listener and returns it. Any failure while building or enqueueing is logged, shown as a
 * toast and returned as -1.
 */
package com.zalvalix.android.update

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast

/**
 * Downloads an update APK through the system DownloadManager; from there the device shows the
 * progress notification and hands the finished file to the package installer.
 */
object ApkDownloadManager {
    private const val TAG = "ApkDownload"

    /**
     * Called synchronously, and only after a successful enqueue.
     */
    fun interface DownloadListener {
        fun onEnqueued(downloadId: Long)
    }

    @JvmStatic
    fun downloadApk(activity: Activity, url: String, versionName: String, listener: DownloadListener?): Long {
        return try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("提词器MH v$versionName")
                .setDescription("正在下载新版本")
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "zalvalix-$versionName.apk")
            val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val id = manager.enqueue(request)
            Log.d(TAG, "APK download enqueued: id=$id, url=$url")
            listener?.onEnqueued(id)
            id
        } catch (e: Exception) {
            Log.e(TAG, "APK download failed to start", e)
            // A failed start never reaches the listener, so the toast is the user's only sign of
            // it.
            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
            -1L
        }
    }
}
