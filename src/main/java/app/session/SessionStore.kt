/*
 * Keeps the signed-in user as JSON, the access token and a logged-in flag in one private
 * preferences file, and keeps the analytics profile in step. saveLogin writes all three keys.
 * logout removes the user and token and clears the flag. isLoggedIn counts a session as valid only
 * when all three agree.
 */
package app.session

import android.content.Context
import android.util.Log
import analytics.AnalyticsTracker
import com.google.gson.Gson
import com.zalvalix.android.model.User
import com.umeng.analytics.MobclickAgent

class SessionStore(context: Context) {
    @JvmField
    val prefs = context.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveLogin(user: User, token: String) {
        prefs.edit()
            .putString("user_info", gson.toJson(user))
            .putString("access_token", token)
            .putBoolean("is_logged_in", true)
            .apply()
        AnalyticsTracker.signIn(user.id)
    }

    fun getUser(): User? {
        val userJson = prefs.getString("user_info", null)
        return if (userJson != null) {
            try {
                gson.fromJson(userJson, User::class.java)
            } catch (_: Exception) {
                null
            }
        } else null
    }

    fun getAccessToken(): String? = prefs.getString("access_token", null)

    fun isLoggedIn(): Boolean {
        val loggedInFlag = prefs.getBoolean("is_logged_in", false)
        val hasToken = !getAccessToken().isNullOrEmpty()
        val hasUser = getUser() != null
        val isValid = loggedInFlag && hasToken && hasUser
        // For example, if the flag is true but the token is empty, hasToken is false, so the stale
        // data is wiped and false is returned. If the flag is false, the method returns false
        // without clearing anything.
        if (loggedInFlag && !isValid) {
            Log.w("PreferenceManager", "登录状态不一致，清除用户数据")
            logout()
            return false
        }
        return isValid
    }

    /** 局部更新用户字段 */
    fun updateUserFields(vipStatus: Int, vipExpiredAt: String?) {
        // Without a stored user, nothing is written.
        val cur = getUser() ?: return
        val updated = cur.copy(
            vip = vipStatus,
            vipDate = vipExpiredAt
        )
        prefs.edit().putString("user_info", gson.toJson(updated)).apply()
    }

    fun logout() {
        // 先解绑友盟用户（需读取本地用户），再清除本地用户数据
        val userId = getUser()?.id
        if (userId != null && userId > 0L) {
            // Sign-off happens only when the tracker is initialized, and any exception is logged
            // while logout carries on.
            runCatching {
                if (AnalyticsTracker.isInitialized()) {
                    MobclickAgent.onProfileSignOff()
                    true
                } else {
                    false
                }
            }.onFailure { Log.e("AppAnalytics", "友盟用户解绑失败", it) }
        }
        prefs.edit()
            .remove("user_info")
            .remove("access_token")
            .putBoolean("is_logged_in", false)
            .apply()
    }
}
