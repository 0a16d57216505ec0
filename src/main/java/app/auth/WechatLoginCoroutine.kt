/*
 * Exchanges a WeChat authorization code for a session, sending the same device details as the
 * phone login. A successful response with a body saves user and token, records a login_success
 * event with method wechat, toasts, and replaces the task with the main screen. Unlike the phone
 * flow, it starts no channel update. Every failure shows an error dialog, and loading is cleared
 * in finally.
 */
package app.auth

import android.widget.Toast
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.google.gson.JsonParser
import com.zalvalix.android.model.WechatLoginRequest
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.main.MainActivity
import api.ServiceLocator

/**
 * 微信登录
 */
internal class WechatLoginCoroutine(
    private val code: String,
    private val activity: LoginActivity
) {
    suspend operator fun invoke() {
        try {
            val request = WechatLoginRequest(
                code = code,
                deviceBrand = app.util.AppInfo.deviceBrand(),
                deviceModel = app.util.AppInfo.deviceModel(),
                deviceAndroidVersion = app.util.AppInfo.androidRelease(),
                deviceApiLevel = android.os.Build.VERSION.SDK_INT.toString(),
                deviceFingerprint = android.os.Build.FINGERPRINT
            )

            val response = ServiceLocator.getUserApi().wechatLogin(request)

            if (response.isSuccessful) {
                val loginResponse = response.body()
                // A success status with no body falls through to the plain failure dialog without
                // storing anything.
                if (loginResponse != null) {
                    // 保存登录信息
                    activity.preferenceManager.saveLogin(
                        user = loginResponse.user,
                        token = loginResponse.token
                    )

                    // 埋点：登录成功
                    AnalyticsTracker.track(
                        AnalyticsEvent(
                            eventName = "login_success",
                            params = mapOf(
                                "login_method" to "wechat",
                                "is_new_user" to if (loginResponse.isNewUser) 1 else 0
                            )
                        )
                    )

                    val message = if (loginResponse.isNewUser) {
                        "微信登录成功，已自动注册"
                    } else {
                        "微信登录成功"
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                    // 跳转到主页
                    val intent = android.content.Intent(activity, MainActivity::class.java).apply {
                        flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
                                android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.showErrorDialog("微信登录失败")
                }
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMsg = try {
                    val jsonElement = JsonParser.parseString(errorBody ?: "")
                    // Only a JSON object error body with a string "message" field supplies the
                    // text. Otherwise parsing or asString throws, and the fallback carries the
                    // HTTP code, for example 502 appended to the failure text.
                    jsonElement.asJsonObject.get("message")?.asString ?: "微信登录失败"
                } catch (e: Exception) {
                    "微信登录失败: ${response.code()}"
                }
                activity.showErrorDialog(errorMsg)
            }
        } catch (e: Exception) {
            activity.showErrorDialog("微信登录失败: ${e.message}")
        } finally {
            // This runs after success, failure or exception, so the loading state is reset even
            // after navigation has started.
            activity.setLoading(false)
        }
    }
}
