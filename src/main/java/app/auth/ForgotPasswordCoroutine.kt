/*
 * Requests a verification code for the phone number and, on an HTTP success, toasts and opens the
 * recovery screen with the number in the "phone" extra. A non-success status toasts its code and a
 * thrown exception toasts its message. The finally block clears the activity's loading state on
 * each of these paths.
 */
package app.auth

import android.content.Intent
import android.widget.Toast
import api.ServiceLocator
import com.zalvalix.android.model.ForgotPasswordRequest
import com.zalvalix.android.ui.auth.ForgotPasswordActivity
import com.zalvalix.android.ui.auth.RecoveryPasswordActivity

internal class ForgotPasswordCoroutine(
    private val phoneNumber: String,
    private val activity: ForgotPasswordActivity
) {
    suspend operator fun invoke() {
        try {
            val request = ForgotPasswordRequest(username = this.phoneNumber)
            val httpResponse = ServiceLocator.getUserApi().forgotPassword(request)
            if (httpResponse.isSuccessful) {
                Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show()
                val intent = Intent(activity, RecoveryPasswordActivity::class.java).apply {
                    putExtra("phone", phoneNumber)
                }
                activity.startActivity(intent)
            } else {
                val errorMsg = "发送验证码失败: ${httpResponse.code()}"
                Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_LONG).show()
        } finally {
            activity.setLoading(false)
        }
    }
}
