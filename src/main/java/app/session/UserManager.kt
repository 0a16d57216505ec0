package app.session

import android.util.Log
import api.ServiceProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The signed-in user as the rest of the app asks about it (log tag "UserManager"): the shared
 * session store, the current user id and the VIP state.
 */
object UserManager {
    private const val TAG = "UserManager"

    @JvmField
    val sessionStore: Lazy<SessionStore> = lazy { ServiceProvider(19).invoke() as SessionStore }

    /** Id of the logged-in user, or null when nobody is logged in. */
    @JvmStatic
    fun currentUserId(): Int? {
        val store = sessionStore.value
        if (!store.isLoggedIn()) return null
        val id = store.getUser()?.id ?: return null
        return if (id > 0L) id.toInt() else null
    }

    /** VIP while the stored user has vip == 1 and its vipDate (when given) has not passed. */
    @JvmStatic
    fun isVip(): Boolean {
        val store = sessionStore.value
        if (!store.isLoggedIn()) return false
        val user = store.getUser() ?: return false
        if (user.vip != 1) return false
        val until = user.vipDate
        if (until.isNullOrBlank()) return true
        val end = parseDate(until) ?: return true
        return end.time >= System.currentTimeMillis()
    }

    /** Stores the VIP end date the server confirmed and marks the stored user as VIP. */
    @JvmStatic
    fun saveVipDate(vipDate: String?) {
        Log.d(TAG, "保存VIP到期时间: $vipDate")
        sessionStore.value.updateUserFields(1, vipDate)
    }

    private fun parseDate(text: String): Date? {
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(text)
            } catch (_: Exception) {
            }
        }
        return null
    }
}
