/*
 * Handles the second step of a password reset from ResetPasswordStep2Activity. It sends the stored
 * phone with the entered birthday to the verify endpoint. It then restores the next button and
 * hides the loading view directly instead of calling setLoading. On success it opens step 3 with
 * both values; on failure it shows the server's message or a status-based one.
 */
package app.auth

import android.content.Intent
import android.view.View
import android.widget.Toast
import api.ServiceLocator
import com.google.gson.JsonParser
import com.zalvalix.android.model.VerifyPhoneBirthdayRequest
import com.zalvalix.android.ui.auth.ResetPasswordStep2Activity
import com.zalvalix.android.ui.auth.ResetPasswordStep3Activity

suspend fun ResetPasswordStep2Activity.verifyBirthday(birthday: String) {
    try {
        val response = ServiceLocator.getUserApi().verifyPhoneBirthday(
            VerifyPhoneBirthdayRequest(phone, birthday)
        )

        // These three UI resets are repeated in the catch below. Both copies must stay in step, or
        // a failed request leaves the button disabled.
        binding.nextButton.isEnabled = true
        binding.loadingView.visibility = View.GONE
        binding.nextButton.text = "下一步"

        if (response.isSuccessful) {
            // 生日验证成功，跳转到第三步
            Toast.makeText(this, "生日验证成功", Toast.LENGTH_SHORT).show()

            val intent = Intent(this, ResetPasswordStep3Activity::class.java).apply {
                putExtra("phone", phone)
                // Step 3's resetPassword sends a phone and a birthday with the new password, so
                // both values are forwarded under these keys.
                putExtra("birthday", birthday)
            }
            startActivity(intent)
        } else {
            // 获取详细错误信息
            val errorBody = response.errorBody()?.string()
            val displayError = try {
                // A null or empty body parses to JsonNull, and asJsonObject then throws, which
                // sends control to the status-code branch below. A JSON object without "message"
                // yields the generic message instead.
                val element = JsonParser.parseString(errorBody ?: "").asJsonObject.get("message")
                element?.asString ?: "验证失败"
            } catch (e: Exception) {
                // 错误体无法解析时按状态码给出提示
                when (response.code()) {
                    404 -> "该手机号未注册"
                    400 -> "参数错误"
                    // Here 403 is given the wrong-birthday message.
                    403 -> "生日验证失败，请检查输入"  // 403 专门的错误码
                    else -> "验证失败，请稍后重试"
                }
            }
            Toast.makeText(this, displayError, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        // This restores the same UI state as the success path, because an exception from the
        // request skips those lines.
        binding.nextButton.isEnabled = true
        binding.loadingView.visibility = View.GONE
        binding.nextButton.text = "下一步"
        Toast.makeText(this, "网络错误: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
