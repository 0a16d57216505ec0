/*
 * Shows a blocking update screen built from three intent extras (version name, update notes and
 * download URL), which start puts on the intent. The update button first checks, on Android 8 and
 * later, that the app may install packages, and otherwise sends the user to that system setting.
 * It then rejects a blank URL and hands the rest to ApkDownloadManager without a listener. Back
 * presses only show a reminder toast, so back never closes the screen.
 */
package com.zalvalix.android.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvalix.android.databinding.ActivityForceUpdateBinding

/**
 * Full-screen update notice for a forced update: it can only be left by updating.
 */
class ForceUpdateActivity : AppCompatActivity() {

    lateinit var binding: ActivityForceUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, so a missing URL reaches the blank check in the
        // click handler rather than failing here.
        val versionName = intent.getStringExtra(EXTRA_VERSION_NAME) ?: ""
        val downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL) ?: ""
        binding.versionText.text = "v$versionName"
        binding.logText.text = intent.getStringExtra(EXTRA_UPDATE_LOG) ?: ""
        binding.updateButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                Toast.makeText(this, "请允许安装未知来源应用", Toast.LENGTH_SHORT).show()
                startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:$packageName"))
                )
                // After granting the permission the user must tap again; the download does not
                // start by itself.
                return@setOnClickListener
            }
            if (downloadUrl.isBlank()) {
                Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            Toast.makeText(this, "开始下载更新...", Toast.LENGTH_SHORT).show()
            ApkDownloadManager.downloadApk(this, downloadUrl, versionName, null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Not calling super keeps the activity open.
        Toast.makeText(this, "请更新到最新版本后继续使用", Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val EXTRA_VERSION_NAME = "version_name"
        const val EXTRA_UPDATE_LOG = "update_log"
        const val EXTRA_DOWNLOAD_URL = "download_url"

        @JvmStatic
        fun start(activity: Activity, versionName: String, updateLog: String, downloadUrl: String) {
            val intent = Intent(activity, ForceUpdateActivity::class.java)
                .putExtra(EXTRA_VERSION_NAME, versionName)
                .putExtra(EXTRA_UPDATE_LOG, updateLog)
                .putExtra(EXTRA_DOWNLOAD_URL, downloadUrl)
            activity.startActivity(intent)
        }
    }
}
