/*
 * Sends a password change for the given bearer token through the user API and reports the outcome
 * on ChangePasswordActivity. Success closes the screen, an HTTP error shows the server's message,
 * and a thrown exception shows a network error.
 */
package app.settings

import android.widget.Toast
import api.ServiceLocator
import com.google.gson.JsonParser
import com.zalvalix.android.ui.settings.ChangePasswordActivity

suspend fun changePassword(oldPassword: String, newPassword: String, token: String, activity: ChangePasswordActivity) {
    try {
        val body = mapOf("oldPassword" to oldPassword, "newPassword" to newPassword)
        val response = ServiceLocator.getUserApi().updatePassword("Bearer $token", body)

        // Called before the response is inspected; the outer catch repeats it for calls that
        // throw.
        activity.setSubmitting(false)

        if (response.isSuccessful) {
            Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            val errorBody = response.errorBody()?.string()
            val errorMsg = try {
                // An empty or non-object body throws here, so a 403 with no body falls through to
                // the status-code messages below.
                val json = JsonParser.parseString(errorBody ?: "").asJsonObject
                json.get("message")?.asString ?: "修改失败"
            } catch (e: Exception) {
                // Unparsable error body: fall back to a message based on the HTTP status
                when (response.code()) {
                    401 -> "登录已过期，请重新登录"
                    403 -> "原密码错误"
                    else -> "修改失败，请稍后重试"
                }
            }
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        activity.setSubmitting(false)
        Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
