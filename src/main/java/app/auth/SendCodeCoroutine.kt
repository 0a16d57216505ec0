/*
 * Asks the server to send a verification code to the phone. On a 2xx response it starts a fresh
 * countdown on the login screen. When the request fails or throws, it shows an error text and
 * re-enables the send button.
 */
package app.auth

import android.widget.Toast
import com.zalvalix.android.model.SendCodeRequest
import com.zalvalix.android.ui.auth.LoginActivity
import api.ServiceLocator

// 发送验证码，成功后启动倒计时，失败时恢复按钮
suspend fun sendCodeCoroutine(phone: String, loginActivity: LoginActivity) {
    try {
        val response = ServiceLocator.getUserApi().sendCode(SendCodeRequest(phone))
        if (response.raw().isSuccessful) {
            Toast.makeText(loginActivity, "验证码已发送", Toast.LENGTH_SHORT).show()
            // Any running countdown is cancelled first, so a repeated send never leaves two timers
            // driving the same screen.
            loginActivity.countDownTimer?.cancel()
            // The value returned by start() is kept on the activity so the next send can cancel
            // it.
            loginActivity.countDownTimer = VerificationCodeTimer(loginActivity).start()
        } else {
            val errorMsg = response.errorBody()?.string()
            // Takes "message" from a JSON error body and uses "发送失败" when the body is absent, not
            // a JSON object or has no message.
            val msg = try {
                com.google.gson.JsonParser.parseString(errorMsg ?: "")
                    .asJsonObject.get("message")?.asString ?: "发送失败"
            } catch (e: Exception) { "发送失败" }
            Toast.makeText(loginActivity, msg, Toast.LENGTH_SHORT).show()
            loginActivity.binding.sendCodeButton.isEnabled = true
        }
    } catch (e: Exception) {
        Toast.makeText(loginActivity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
        loginActivity.binding.sendCodeButton.isEnabled = true
    }
}
