/*
 * Sets the user's profile channel to "mobile" with a bearer token. Any exception is only logged
 * and never reaches the caller.
 */
package app.auth

import android.util.Log
import api.ServiceLocator

// 登录后将用户渠道更新为 mobile
suspend fun updateChannelCoroutine(token: String) {
    try {
        ServiceLocator.getUserApi().updateProfile("Bearer $token", mapOf("channel" to "mobile"))
    } catch (e: Exception) {
        Log.e("LoginActivity", "更新渠道异常: ${e.message}", e)
    }
}
