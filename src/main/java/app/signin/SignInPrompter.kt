/*
 * Singleton that does the daily check-in, reads check-in status and decides whether to show the
 * check-in dialog. syncVip and fetchSignInStatus run on the IO dispatcher, send the stored access
 * token as a Bearer header and turn failures, including thrown exceptions, into Result.failure.
 * shouldShowDialog runs local checks first and calls fetchSignInStatus only as its last,
 * network-bound step.
 */
package app.signin

import android.content.Context
import api.ErrorMessages
import api.ServiceLocator
import com.zalvalix.android.model.SignInStatusResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.session.SessionStore

/**
 * 签到管理器 - 处理用户签到、签到状态的获取和弹窗显示控制
 */
object SignInPrompter {
    @JvmField
    var dialogShown = false

    /**
     * 签到并同步VIP状态
     */
    suspend fun syncVip(context: Context): Result<SignInStatusResponse> = withContext(Dispatchers.IO) {
        try {
            val sessionStore = SessionStore(context)
            val token = sessionStore.getAccessToken()
            if (token.isNullOrEmpty()) {
                Result.failure(Exception("用户未登录"))
            } else {
                // A non-2xx status and a null body both become a failure whose message
                // ErrorMessages builds from the HTTP code.
                val response = ServiceLocator.userApi.value.checkIn("Bearer $token")
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // Session fields change only when vip is present; the body is still
                        // returned as success either way.
                        if (body.vip != null) {
                            sessionStore.updateUserFields(body.vip, body.vipDate)
                        }
                        Result.success(body)
                    } else Result.failure(Exception(ErrorMessages.messageForCode(response.code())))
                } else Result.failure(Exception(ErrorMessages.messageForCode(response.code())))
            }
        } catch (e: Exception) {
            // Any exception from the session store or the request ends here as a failure carrying
            // an ErrorMessages text, not the raw exception.
            android.util.Log.e("SignInManager", "签到异常", e)
            Result.failure(Exception(ErrorMessages.networkErrorMessage(e)))
        }
    }

    /**
     * 获取用户当前签到状态
     */
    suspend fun fetchSignInStatus(context: Context): Result<SignInStatusResponse> = withContext(Dispatchers.IO) {
        try {
            // Reads the token from zalvalix_prefs under access_token rather than through
            // SessionStore.
            val sharedPrefs = context.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE)
            val accessToken = sharedPrefs.getString("access_token", null)
            
            if (accessToken.isNullOrEmpty()) {
                Result.failure(Exception("用户未登录"))
            } else {
                val response = ServiceLocator.userApi.value.getSignInStatus("Bearer $accessToken")
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) Result.success(body) else Result.failure(Exception(ErrorMessages.messageForCode(response.code())))
                } else {
                    Result.failure(Exception(ErrorMessages.messageForCode(response.code())))
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("SignInManager", "获取签到状态异常", e)
            Result.failure(Exception(ErrorMessages.networkErrorMessage(e)))
        }
    }

    /**
     * 检查是否需要显示签到弹窗
     */
    suspend fun shouldShowDialog(context: Context): Boolean {
        val session = SessionStore(context)
        if (!session.isLoggedIn()) {
            android.util.Log.d("SignInManager", "用户未登录，不显示弹窗")
            return false
        }
        
        if (dialogShown) {
            android.util.Log.d("SignInManager", "本次会话已显示过弹窗")
            return false
        }
        
        val sharedPrefs = context.getSharedPreferences("signin_prefs", Context.MODE_PRIVATE)
        val dontShowToday = sharedPrefs.getString("dont_show_today", "")
        // Formatted as yyyy-MM-dd in the device's default time zone, so a stored opt-out stops
        // matching after local midnight.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        
        if (dontShowToday == today) {
            android.util.Log.d("SignInManager", "用户选择今日不再提醒")
            return false
        }
        
        val signInStatusResult = fetchSignInStatus(context)
        // 获取状态失败时仍显示弹窗
        val signInStatus = signInStatusResult.getOrNull()
        
        // Only a confirmed true suppresses the dialog; a false or missing status falls through to
        // showing it.
        if (signInStatus?.checkedInToday == true) {
            android.util.Log.d("SignInManager", "今日已签到，不显示弹窗")
            return false
        }
        return true
    }
}
