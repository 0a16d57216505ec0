/*
 * Checks a remote JSON version document against the installed app's version code, then either
 * reports the result to a caller or prompts the user to update. Both public entry points go
 * through fetchVersionInfo, which runs an asynchronous OkHttp call and parses the body into
 * VersionInfo on an OkHttp background thread. Results are posted back to the UI thread wherever an
 * Activity is available. maybeShowUpdateDialog sends forced updates to ForceUpdateActivity and
 * otherwise shows an in-app dialog whose update button starts an APK download. The volatile
 * dialogShowing flag is read at entry and in showDialog, set when a dialog opens and cleared on
 * dismiss, so a second dialog is not opened while one is visible.
 */
package com.zalvalix.android.update

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import api.ServerConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvalix.android.R
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object AppUpdateManager {

    private const val TAG = "AppUpdate"
    private const val VERSION_INFO_URL = "https://updates.example/zalvalix/version.json"

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Volatile because it is read on whatever thread calls maybeShowUpdateDialog, while showDialog
     * and the dismiss listener write it on the UI thread.
     */
    @Volatile
    private var dialogShowing = false

    data class VersionInfo(
        val versionCode: Int,
        val versionName: String,
        val downloadUrl: String,
        val updateLog: String,
        val forceUpdate: Boolean
    )

    interface UpdateCheckCallback {
        fun onResult(hasUpdate: Boolean, versionInfo: VersionInfo?)
    }

    @JvmStatic
    fun checkUpdateManually(context: Context, callback: UpdateCheckCallback) {
        // The lambdas below run on an OkHttp background thread, so an Activity context is used to
        // hop to the UI thread before calling back. With a plain Context, the callback runs on
        // that background thread.
        fetchVersionInfo(
            onSuccess = { versionInfo ->
                val hasUpdate = versionInfo.versionCode > getVersionCode(context)
                val activity = context as? Activity
                if (activity != null) {
                    activity.runOnUiThread { callback.onResult(hasUpdate, versionInfo) }
                } else {
                    callback.onResult(hasUpdate, versionInfo)
                }
            },
            onError = { error ->
                Log.e(TAG, "[更新检查] 获取版本信息失败: ${error.message}", error)
                val activity = context as? Activity
                if (activity != null) {
                    // Every failure, whether network, HTTP status or parsing, is reported the same
                    // way as "no update": false with a null VersionInfo.
                    activity.runOnUiThread { callback.onResult(false, null) }
                } else {
                    callback.onResult(false, null)
                }
            }
        )
    }

    @JvmStatic
    fun maybeShowUpdateDialog(activity: Activity, onFinished: Runnable? = null) {
        Log.d(TAG, "[更新弹窗] ========== 开始检测 ==========")
        Log.d(TAG, "[更新弹窗] 当前版本: ${getVersionName(activity)} (${getVersionCode(activity)})")

        // This early check avoids a network round trip while a dialog is up. showDialog checks
        // again because a dialog may have opened while the request was in flight.
        if (dialogShowing) {
            Log.d(TAG, "[更新弹窗] 跳过: 弹窗正在显示中")
            onFinished?.run()
            return
        }

        fetchVersionInfo(
            onSuccess = { versionInfo ->
                Log.d(TAG, "[更新弹窗] 服务端返回: versionCode=${versionInfo.versionCode}, versionName=${versionInfo.versionName}, forceUpdate=${versionInfo.forceUpdate}")

                if (versionInfo.versionCode > getVersionCode(activity)) {
                    Log.d(TAG, "[更新弹窗] 发现新版本")

                    if (versionInfo.forceUpdate) {
                        Log.d(TAG, "[更新弹窗] 强制更新模式，跳转到强制更新界面")
                        activity.runOnUiThread {
                            ForceUpdateActivity.start(
                                activity,
                                versionInfo.versionName,
                                versionInfo.updateLog,
                                versionInfo.downloadUrl
                            )
                        }
                    } else {
                        Log.d(TAG, "[更新弹窗] 非强制更新，准备显示弹窗")
                        activity.runOnUiThread {
                            showDialog(activity, versionInfo, onFinished)
                        }
                    }
                } else {
                    Log.d(TAG, "[更新弹窗] 当前已是最新版本")
                    // onFinished runs on the UI thread on this path and on the error path,
                    // matching the thread used when a dialog is dismissed.
                    activity.runOnUiThread { onFinished?.run() }
                }
            },
            onError = { error ->
                Log.e(TAG, "[更新弹窗] 获取版本信息失败: ${error.message}", error)
                activity.runOnUiThread { onFinished?.run() }
            }
        )
    }

    private fun fetchVersionInfo(onSuccess: (VersionInfo) -> Unit, onError: (Throwable) -> Unit) {
        val request = Request.Builder()
            .url(ServerConfig.url(VERSION_INFO_URL))
            .build()

        // enqueue returns at once. Both overrides run on OkHttp's dispatcher thread, not the
        // caller's thread.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A non-2xx status becomes an IOException carrying the code, for example "HTTP
                    // 404". The response is closed first because its body is never read on this
                    // path.
                    if (!response.isSuccessful) {
                        response.close()
                        onError(IOException("HTTP ${response.code}"))
                        return
                    }
                    // string() reads the whole body and closes it. A missing body and an empty
                    // body are both treated as errors.
                    val json = response.body?.string()
                    if (json.isNullOrEmpty()) {
                        onError(IOException("Empty response"))
                        return
                    }
                    val versionInfo = parseVersionInfo(json)
                    onSuccess(versionInfo)
                } catch (e: Exception) {
                    onError(e)
                }
            }
        })
    }

    private fun parseVersionInfo(json: String): VersionInfo {
        // asJsonObject throws when the root is not a JSON object, for example an array.
        val root = JsonParser.parseString(json).asJsonObject
        return VersionInfo(
            versionCode = intValue(root, "versionCode"),
            versionName = stringValue(root, "versionName"),
            downloadUrl = stringValue(root, "downloadUrl"),
            updateLog = stringValue(root, "updateLog"),
            forceUpdate = boolValue(root, "forceUpdate")
        )
    }

    /**
     * A key that is missing or JSON null yields the fallback. A value of the wrong type, such as
     * "abc" for an int, throws, and fetchVersionInfo turns that into onError. For example,
     * {"versionCode":12} parses to code 12, empty strings and forceUpdate false.
     */
    private fun intValue(json: JsonObject, key: String, fallback: Int = 0): Int {
        return if (json.has(key) && !json.get(key).isJsonNull) {
            json.get(key).asInt
        } else fallback
    }

    private fun stringValue(json: JsonObject, key: String, fallback: String = ""): String {
        return if (json.has(key) && !json.get(key).isJsonNull) {
            json.get(key).asString
        } else fallback
    }

    private fun boolValue(json: JsonObject, key: String, fallback: Boolean = false): Boolean {
        return if (json.has(key) && !json.get(key).isJsonNull) {
            json.get(key).asBoolean
        } else fallback
    }

    /**
     * Returns 1, -1 or 0 by comparing dot-separated numeric segments from left to right.
     * Non-numeric segments count as 0, and a shorter version is padded with zeros. So "1.10" vs
     * "1.9" gives 1, "1.2" vs "1.2.0" gives 0, and "1.2-beta" vs "1.0" gives 0 because "2-beta"
     * becomes 0.
     */
    @JvmStatic
    fun compareVersions(version1: String, version2: String): Int {
        val parts1 = version1.split(".").map { it.toIntOrNull() ?: 0 }
        val parts2 = version2.split(".").map { it.toIntOrNull() ?: 0 }

        val maxLength = maxOf(parts1.size, parts2.size)

        for (i in 0 until maxLength) {
            val v1 = if (i < parts1.size) parts1[i] else 0
            val v2 = if (i < parts2.size) parts2[i] else 0

            if (v1 > v2) return 1
            if (v1 < v2) return -1
        }

        return 0
    }

    private fun showDialog(activity: Activity, versionInfo: VersionInfo, onFinished: Runnable?) {
        // Runs on the UI thread, so this check and the set below cannot interleave with another
        // showDialog call.
        if (activity.isFinishing || dialogShowing) {
            Log.d(TAG, "[更新弹窗] 跳过: activity.isFinishing=${activity.isFinishing}, dialogShowing=$dialogShowing")
            onFinished?.run()
            return
        }

        dialogShowing = true
        // Inflating with a null parent drops the root's XML layout params. That is why the window
        // size is set explicitly below.
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null, false)
        val dialog = Dialog(activity, R.style.AppUpdateDialogTheme)
        dialog.setContentView(layout)
        // A forced update cannot be dismissed by back press or outside touch.
        dialog.setCanceledOnTouchOutside(!versionInfo.forceUpdate)
        dialog.setCancelable(!versionInfo.forceUpdate)

        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }

        val titleText: TextView = layout.findViewById(R.id.titleText)
        val versionText: TextView = layout.findViewById(R.id.versionText)
        val logText: TextView = layout.findViewById(R.id.logText)
        val laterButton: Button = layout.findViewById(R.id.laterButton)
        val updateButton: Button = layout.findViewById(R.id.updateButton)

        titleText.text = if (versionInfo.forceUpdate) "重要更新" else "发现新版本"
        versionText.text = "v${versionInfo.versionName} 可用 (当前: v${getVersionName(activity)})"
        logText.text = versionInfo.updateLog

        if (versionInfo.forceUpdate) {
            laterButton.visibility = View.GONE
        }

        // Dismissing by this button, back press or outside touch all reach the dismiss listener
        // below, which clears the flag and runs onFinished.
        laterButton.setOnClickListener { dialog.dismiss() }
        updateButton.setOnClickListener {
            // Installing the downloaded APK needs the unknown-sources permission on Android 8+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !activity.packageManager.canRequestPackageInstalls()
            ) {
                // Opens this package's install-permission settings and returns without
                // downloading. The dialog stays open so the user can tap update again after
                // granting.
                Toast.makeText(activity, "请允许安装未知来源应用", Toast.LENGTH_SHORT).show()
                activity.startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse("package:${activity.packageName}"))
                )
                return@setOnClickListener
            }

            Toast.makeText(activity, "开始下载更新...", Toast.LENGTH_SHORT).show()
            ApkDownloadManager.downloadApk(activity, versionInfo.downloadUrl, versionInfo.versionName, null)

            // The dialog stays open for a forced update, so its dismiss listener and onFinished do
            // not run yet.
            if (!versionInfo.forceUpdate) {
                dialog.dismiss()
            }
        }

        // This is the only place dialogShowing is cleared, so every shown dialog must be dismissed
        // for later checks to show again.
        dialog.setOnDismissListener {
            Log.d(TAG, "[更新弹窗] 弹窗已关闭")
            dialogShowing = false
            onFinished?.run()
        }

        Log.d(TAG, "[更新弹窗] dialog.show() 弹窗显示!")
        dialog.show()
    }

    private fun getVersionCode(context: Context): Int {
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            // On API 28+ the long code is truncated to Int, dropping its upper 32 bits. Any lookup
            // failure returns 0, which makes any positive server code count as newer.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode.toInt() else pi.versionCode
        } catch (e: Exception) {
            return 0
        }
    }

    private fun getVersionName(context: Context): String {
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null name or a failed lookup both fall back to "1.0.0", which is used only for
            // logging and the dialog text.
            return pi.versionName ?: "1.0.0"
        } catch (e: Exception) {
            return "1.0.0"
        }
    }
}
