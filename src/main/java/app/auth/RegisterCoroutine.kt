/*
 * Registers a user by sending the phone, password and birthday, together with the device's brand,
 * model, Android release, API level and build fingerprint, through the user API. It then tells the
 * user the outcome with a toast. A 2xx response closes the register screen, and a failure leaves
 * it open with an error text taken from the server. The loading state is cleared on every path.
 */
package app.auth

import android.os.Build
import android.util.Log
import android.widget.Toast
import api.ServiceLocator
import app.util.AppInfo
import com.zalvalix.android.model.RegisterRequest
import com.zalvalix.android.ui.auth.RegisterActivity

// 提交注册请求（附带设备信息），并根据响应提示用户
suspend fun registerCoroutine(phone: String, password: String, birthday: String, activity: RegisterActivity) {
    try {
        Log.d("RegisterActivity", "===== 开始注册流程 =====")
        AppInfo.logDeviceInfo()

        // 采集设备信息
        val brand = AppInfo.deviceBrand()
        val model = AppInfo.deviceModel()
        val release = AppInfo.androidRelease()
        val sdkInt = Build.VERSION.SDK_INT.toString()
        val fingerprint = Build.FINGERPRINT

        // The username is the phone number, and each device value is sent twice, under the device
        // and the legacy field names.
        val registerRequest = RegisterRequest(
            phone = phone,
            password = password,
            username = phone,
            birthday = birthday,
            email = null,
            inviteCode = null,
            deviceBrand = brand,
            deviceBrandLegacy = brand,
            deviceModel = model,
            deviceModelLegacy = model,
            androidVersion = release,
            androidVersionLegacy = release,
            apiLevel = sdkInt,
            apiLevelLegacy = sdkInt,
            fingerprint = fingerprint,
            fingerprintLegacy = fingerprint
        )

        Log.i("RegisterActivity", "📱 准备发送注册请求，包含设备信息:")
        Log.i("RegisterActivity", "  品牌: $brand")
        Log.i("RegisterActivity", "  型号: $model")
        Log.i("RegisterActivity", "  Android版本: $release")
        Log.i("RegisterActivity", "  API级别: $sdkInt")
        // At most the first 30 characters of the fingerprint are logged, and a shorter fingerprint
        // is logged whole.
        Log.i("RegisterActivity", "  指纹(前30字符): ${fingerprint.take(30)}...")

        val response = ServiceLocator.getUserApi().register(registerRequest)

        // raw() is the underlying OkHttp response, whose isSuccessful is true only for 2xx status
        // codes.
        if (response.raw().isSuccessful) {
            // The success body is read as a map, and "注册成功" is shown when the body is not a map or
            // its "message" is missing or not a string.
            val message = (response.body() as? Map<*, *>)?.get("message") as? String ?: "注册成功"
            Log.i("RegisterActivity", "✅ 注册成功！设备信息已保存到服务器")
            Log.i("RegisterActivity", "响应消息: $message")
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            // The error body can be consumed once, so it is read a single time here and the same
            // text is used for both the log and the parse.
            val errorBody = response.errorBody()?.string()
            val code = response.raw().code
            Log.e("RegisterActivity", "❌ 注册失败 - Code: $code, Error: $errorBody")

            // The status table is used only when parsing throws. For example, a 409 with a
            // non-JSON body gives "该手机号已被注册", while a 409 whose JSON object lacks "message" gives
            // "注册失败".
            val errorMessage = try {
                val jsonObject = com.google.gson.JsonParser.parseString(errorBody ?: "")
                jsonObject.asJsonObject.get("message")?.asString ?: "注册失败"
            } catch (e: Exception) {
                when (code) {
                    400 -> "注册信息有误，请检查输入"
                    409 -> "该手机号已被注册"
                    500 -> "服务器错误，请稍后重试"
                    else -> "注册失败，请稍后重试"
                }
            }
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Log.e("RegisterActivity", "❌ 注册异常: ${e.message}", e)
        Toast.makeText(activity, "注册失败: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // This runs after finish() and after any caught exception too, so the loading indicator is
        // reset whichever branch ran.
        activity.setLoading(false)
    }
}
