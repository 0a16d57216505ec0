/*
 * Logs in with a phone number and verification code, sending device brand, model, release, API
 * level and build fingerprint with the request. A successful response with a body saves user and
 * token, records a login_success event, starts a detached channel update on the IO dispatcher,
 * toasts, and replaces the task with the main screen. Failures show an error dialog whose text
 * comes from the error body's "message" field or from a fallback chosen by status code.
 * Cancellation is rethrown, and loading is cleared in finally on every exit.
 */
package app.auth

import android.widget.Toast
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.google.gson.JsonParser
import com.zalvalix.android.model.PhoneLoginRequest
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.main.MainActivity
import api.ServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PhoneLoginCoroutine(
    private val phone: String,
    private val code: String,
    private val activity: LoginActivity
) {
    suspend operator fun invoke() {
        try {
            val request = PhoneLoginRequest(
                phone = phone,
                code = code,
                deviceBrand = app.util.AppInfo.deviceBrand(),
                deviceModel = app.util.AppInfo.deviceModel(),
                deviceAndroidVersion = app.util.AppInfo.androidRelease(),
                deviceApiLevel = android.os.Build.VERSION.SDK_INT.toString(),
                deviceFingerprint = android.os.Build.FINGERPRINT
            )

            val response = ServiceLocator.getUserApi().phoneLogin(request)

            if (response.isSuccessful) {
                val loginResponse = response.body()
                // A successful status with a null body skips saving and navigation and shows the
                // generic failure dialog.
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
                                "login_method" to "phone",
                                "is_new_user" to if (loginResponse.isNewUser) 1 else 0
                            )
                        )
                    )

                    val token = loginResponse.token
                    // This call is not awaited. It runs outside the activity's lifecycle, so it
                    // still completes after login closes.
                    CoroutineScope(Dispatchers.IO).launch {
                        updateChannelCoroutine(token)
                    }

                    val message = if (loginResponse.isNewUser) {
                        "登录成功，已自动注册"
                    } else {
                        "登录成功"
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                    // 跳转到主页
                    val intent = android.content.Intent(activity, MainActivity::class.java).apply {
                        // Clearing the task removes LoginActivity and anything under it, so Back
                        // from the main screen does not return to login.
                        flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
                                android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.showErrorDialog("登录失败")
                }
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMsg = try {
                    // A null error body becomes an empty string, which Gson parses to JsonNull, so
                    // asJsonObject throws and the status-code fallback below is used. A JSON
                    // object without a "message" key gives the generic text instead.
                    val jsonElement = JsonParser.parseString(errorBody ?: "")
                    jsonElement.asJsonObject.get("message")?.asString ?: "登录失败"
                } catch (e: Exception) {
                    // Example: a 401 whose body is not a JSON object yields the expired-code
                    // message, while a 403 yields the network-error text with 403 appended.
                    when (response.code()) {
                        400 -> "请输入有效的手机号和验证码"
                        401 -> "验证码错误或已过期"
                        500 -> "服务器错误，请稍后重试"
                        else -> "网络错误: ${response.code()}"
                    }
                }
                activity.showErrorDialog(errorMsg)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            activity.showErrorDialog("登录失败: ${e.message}")
        } finally {
            activity.setLoading(false)
        }
    }
}
