/*
 * Fetches the profile with the given token and routes the outcome. A successful reply with a body
 * is shown on the screen, and 401 sends the user to login and closes this screen. Any other
 * status, or any thrown exception, falls back to the locally stored user.
 */
package com.zalvalix.android.ui.profile

import android.content.Intent
import android.util.Log
import android.widget.Toast
import api.ServiceLocator
import com.zalvalix.android.ui.auth.LoginActivity

/**
 * Loads the profile (GET users/profile) into the personal-info screen. Any failure other than an
 * expired login shows the locally stored user instead.
 */
class FetchUserInfoCoroutine(
    private val token: String,
    private val activity: PersonalInfoActivity
) {
    suspend fun invoke() {
        try {
            // The token is passed with a Bearer prefix.
            val response = ServiceLocator.getUserApi().getProfile("Bearer $token")
            val body = response.body()
            // A 2xx reply with an empty body counts as a failure and falls through to the checks
            // below.
            if (response.isSuccessful && body != null) {
                PersonalInfoActivity.showUserInfo(activity, body)
                return
            }
            Log.w("PersonalInfoActivity", "获取用户信息失败: code=${response.code()}")
            if (response.code() == 401) {
                Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                // Starts the login screen without task flags. Only this screen finishes; any other
                // screens in the task stay.
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                activity.finish()
                return
            }
            PersonalInfoActivity.showLocalUserInfo(activity)
        } catch (e: Exception) {
            Log.e("PersonalInfoActivity", "获取用户信息异常: ${e.message}", e)
            PersonalInfoActivity.showLocalUserInfo(activity)
        }
    }
}
