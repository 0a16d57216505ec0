/*
 * Deletes the signed-in account on the server with a bearer token. On a successful response it
 * logs out the local session, opens LoginActivity in a fresh task and finishes this activity.
 * Otherwise it shows the server's message when one can be read.
 */
package app.profile

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import api.ServiceLocator
import app.session.UserManager
import com.google.gson.JsonParser
import com.zalvalix.android.ui.auth.LoginActivity

/**
 * Deletes the account (DELETE users/account). On success the local session is cleared and the
 * login screen opens as a new task.
 */
class DeleteAccountCoroutine(
    private val token: String,
    private val activity: Activity
) {
    suspend fun invoke() {
        try {
            val response = ServiceLocator.getUserApi().deleteAccount("Bearer $token")
            if (response.isSuccessful) {
                UserManager.sessionStore.value.logout()
                Toast.makeText(activity, "账号已注销", Toast.LENGTH_SHORT).show()
                val intent = Intent(activity, LoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every existing activity of the task,
                // so Back cannot return to screens of the deleted account.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            } else {
                val message = try {
                    // A missing body parses "" to JSON null, and asJsonObject then throws, which
                    // gives the retry message. An object with no message gives the plain failure
                    // text.
                    JsonParser.parseString(response.errorBody()?.string() ?: "").asJsonObject.get("message")?.asString
                        ?: "注销失败"
                } catch (e: Exception) {
                    "注销失败，请稍后重试"
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
