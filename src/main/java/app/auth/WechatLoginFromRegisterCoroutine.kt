/*
 * Logs in with a WeChat authorization code plus device details. On success it stores the returned
 * user and token, records a login_success analytics event and opens the main screen as a new task.
 * Errors are shown as dialogs rather than toasts, and the loading state is cleared in the finally
 * block.
 */
package app.auth

import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import api.ServiceLocator
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.util.AppInfo
import com.zalvalix.android.model.WechatLoginRequest
import com.zalvalix.android.ui.auth.RegisterActivity
import com.zalvalix.android.ui.main.MainActivity

// 用微信授权码调用后端登录，成功后保存登录状态并进入主页面
suspend fun wechatLoginFromRegister(code: String, activity: RegisterActivity) {
    try {
        val brand = AppInfo.deviceBrand()
        val model = AppInfo.deviceModel()
        val release = AppInfo.androidRelease()
        val sdkInt = Build.VERSION.SDK_INT.toString()
        val fingerprint = Build.FINGERPRINT

        val request = WechatLoginRequest(
            code = code,
            deviceBrand = brand,
            deviceModel = model,
            deviceAndroidVersion = release,
            deviceApiLevel = sdkInt,
            deviceFingerprint = fingerprint
        )

        Log.d("RegisterActivity", "正在调用后端微信登录接口...")
        val response = ServiceLocator.getUserApi().wechatLogin(request)

        if (response.raw().isSuccessful) {
            // The let block ends with finish(), which returns Unit and is never null. The elvis
            // dialog therefore appears only when a 2xx response has a null body.
            response.body()?.let { loginResponse ->
                Log.d("RegisterActivity", "✅ 微信登录成功！")
                // The login is saved before navigation, so the session is stored by the time
                // MainActivity starts.
                activity.preferenceManager.saveLogin(loginResponse.user, loginResponse.token)
                AnalyticsTracker.track(AnalyticsEvent(
                    eventName = "login_success",
                    params = mapOf(
                        "login_method" to "wechat",
                        "is_new_user" to if (loginResponse.isNewUser) 1 else 0
                    )
                ))
                Toast.makeText(
                    activity,
                    if (loginResponse.isNewUser) "微信登录成功，已自动注册" else "微信登录成功",
                    Toast.LENGTH_SHORT
                ).show()
                Intent(activity, MainActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK removes the auth screens from the back stack, so
                    // pressing back from the main screen does not return to registration.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }.also { activity.startActivity(it) }
                activity.finish()
            } ?: activity.showErrorDialog("微信登录失败")
        } else {
            val errorBody = response.errorBody()?.string()
            val code2 = response.raw().code
            Log.e("RegisterActivity", "微信登录失败 - Code: $code2, Error: $errorBody")
            // When the error body is not a JSON object, the fallback includes the status code. A
            // 403 with a plain-text body, for example, shows "微信登录失败: 403".
            val errorMessage = try {
                val jsonObject = com.google.gson.JsonParser.parseString(errorBody ?: "")
                jsonObject.asJsonObject.get("message")?.asString ?: "微信登录失败"
            } catch (e: Exception) {
                "微信登录失败: $code2"
            }
            activity.showErrorDialog(errorMessage)
        }
    } catch (e: Exception) {
        Log.e("RegisterActivity", "微信登录异常: ${e.message}", e)
        activity.showErrorDialog("微信登录失败: ${e.message}")
    } finally {
        // This runs after a success too, so it is called on the register activity just after
        // finish().
        activity.setLoading(false)
    }
}
