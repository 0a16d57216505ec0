/*
 * Handles the final step of a password reset. It sends the activity's phone, birthday and the new
 * password as a map to the user API. On success it shows a toast and returns to a fresh login
 * screen after a short delay. On failure it shows the server's message or a status-based one.
 */
package app.auth

import android.content.Intent
import android.widget.Toast
import api.ServiceLocator
import com.google.gson.JsonParser
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.auth.ResetPasswordStep3Activity

suspend fun ResetPasswordStep3Activity.resetPassword(newPassword: String) {
    try {
        // The keys "phone", "birthday" and "newPassword" become the request fields. Renaming any
        // of them changes what the API receives.
        val resetData = hashMapOf(
            "phone" to phone,
            "birthday" to birthday,
            "newPassword" to newPassword
        )

        val response = ServiceLocator.getUserApi().resetPassword(resetData)

        // Loading is cleared before the result is checked. The catch clears it too, because a
        // thrown request skips this line.
        setLoading(false)

        if (response.isSuccessful) {
            Toast.makeText(this, "密码重置成功", Toast.LENGTH_SHORT).show()

            // 延迟返回登录页
            binding.root.postDelayed({
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from login
                // cannot reopen the reset screens. The 1500 ms post lets the success toast show
                // first.
                startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }, 1500)
        } else {
            // 获取详细错误信息
            val errorBody = response.errorBody()?.string()
            val displayError = try {
                val element = JsonParser.parseString(errorBody ?: "").asJsonObject.get("message")
                element?.asString ?: "密码重置失败"
            } catch (e: Exception) {
                // 错误体无法解析时按状态码给出提示
                when (response.code()) {
                    404 -> "该手机号未注册"
                    400 -> "参数错误"
                    // This case is reached only when the error body has no parsable "message"
                    // field.
                    403 -> "生日验证失败"  // 403 可能是生日验证失败
                    else -> "密码重置失败，请稍后重试"
                }
            }
            Toast.makeText(this, displayError, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        setLoading(false)
        Toast.makeText(this, "网络错误: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
