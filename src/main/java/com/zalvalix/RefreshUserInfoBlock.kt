/*
 * Fetches the profile with the stored token and takes one of three paths. A successful body is
 * shown, a 401 sends the user to login and closes settings, and any other failure or exception
 * falls back to the cached user.
 */
package com.zalvalix

import android.content.Intent
import android.util.Log
import android.widget.Toast
import api.ServiceLocator
import com.zalvalix.android.ui.auth.LoginActivity

/**
 * Loads the profile (GET users/profile) into the settings screen; without an answer the cached
 * user is shown.
 */
class RefreshUserInfoBlock(
    private val token: String,
    private val activity: SettingsActivity
) {
    suspend fun invoke() {
        try {
            val response = ServiceLocator.getUserApi().getProfile("Bearer $token")
            val body = response.body()
            // A success with a null body counts as a failure and ends in the cached-user fallback.
            if (response.isSuccessful && body != null) {
                SettingsActivity.showRemoteUser(activity, body)
                return
            }
            Log.w("SettingsActivity", "获取用户信息失败: code=${response.code()}")
            // Only 401 is treated as an expired login; other codes such as 403 or 500 show the
            // cached user.
            if (response.code() == 401) {
                Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                // Finishing after starting login takes the settings screen off the back stack.
                activity.finish()
                return
            }
            activity.showCachedUser()
        } catch (e: Exception) {
            Log.e("SettingsActivity", "获取用户信息异常: ${e.message}", e)
            activity.showCachedUser()
        }
    }
}
