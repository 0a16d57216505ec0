/*
 * Handles the first step of a password reset from ResetPasswordActivity. It sends the phone number
 * to the user API's check endpoint and then clears the loading state. On success it opens step 2,
 * passing the phone along; on failure it shows an error toast. This is a suspend function, so it
 * has to be launched from a coroutine.
 */
package app.auth

import android.content.Intent
import android.widget.Toast
import api.ServiceLocator
import com.google.gson.JsonParser
import com.zalvalix.android.model.CheckPhoneRequest
import com.zalvalix.android.ui.auth.ResetPasswordActivity
import com.zalvalix.android.ui.auth.ResetPasswordStep2Activity

suspend fun ResetPasswordActivity.checkPhone(phone: String) {
    try {
        val response = ServiceLocator.getUserApi().checkPhone(CheckPhoneRequest(phone))

        // Loading is cleared before branching so both the success and the error paths end with the
        // indicator off. The outer catch clears it again, because an exception from checkPhone
        // skips this line.
        setLoading(false)

        if (response.isSuccessful) {
            // 手机号存在，可以重置密码
            Toast.makeText(this, "手机号验证成功", Toast.LENGTH_SHORT).show()

            val intent = Intent(this, ResetPasswordStep2Activity::class.java).apply {
                putExtra("phone", phone)
            }
            startActivity(intent)
        } else {
            // 获取详细错误信息
            val errorBody = response.errorBody()?.string()
            val displayError = try {
                // An empty or null body parses to JsonNull, so asJsonObject throws and the
                // status-code fallback below is used. A JSON object with no "message" key gives
                // null, which falls through to the generic message.
                val element = JsonParser.parseString(errorBody ?: "").asJsonObject.get("message")
                element?.asString ?: "验证失败"
            } catch (e: Exception) {
                // 错误体无法解析时按状态码给出提示
                when (response.code()) {
                    404 -> "该手机号未注册"
                    400 -> "手机号格式错误"
                    else -> "验证失败，请稍后重试"
                }
            }
            Toast.makeText(this, displayError, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        setLoading(false)
        Toast.makeText(this, "网络错误: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
