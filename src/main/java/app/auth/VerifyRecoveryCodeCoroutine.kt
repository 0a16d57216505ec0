/*
 * Checks a password recovery code for the phone held by the activity, and opens the reset screen
 * when the server accepts it. Every non-2xx status shows the same wrong-code toast, whatever the
 * server returned. Loading is turned off in the finally block on every path.
 */
package app.auth

import android.content.Intent
import android.widget.Toast
import api.ServiceLocator
import com.zalvalix.android.model.VerifyRecoveryCodeRequest
import com.zalvalix.android.ui.auth.RecoveryPasswordActivity
import com.zalvalix.android.ui.auth.ResetPasswordActivity

// 校验找回密码验证码，成功后进入重置密码页面
suspend fun verifyRecoveryCodeCoroutine(activity: RecoveryPasswordActivity, recoveryCode: String) {
    try {
        val response = ServiceLocator.getUserApi().verifyRecoveryCode(
            VerifyRecoveryCodeRequest(activity.phone, recoveryCode)
        )
        if (response.raw().isSuccessful) {
            Toast.makeText(activity, "验证成功", Toast.LENGTH_SHORT).show()
            // Both the phone and the accepted code are passed on so the reset screen can send them
            // with the new password. This screen is not finished, so going back returns here.
            Intent(activity, ResetPasswordActivity::class.java).apply {
                putExtra("phone", activity.phone)
                putExtra("recoveryCode", recoveryCode)
            }.also { activity.startActivity(it) }
        } else {
            Toast.makeText(activity, "验证码错误", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "验证失败: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        activity.setLoading(false)
    }
}
