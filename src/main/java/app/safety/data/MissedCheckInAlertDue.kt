package app.safety.data

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import app.session.UserManager
import java.time.LocalDate
import kotlinx.coroutines.flow.first

/**
 * Returns true when the check is disabled, or when [userId] is still the signed-in account,
 * its last stored check-in is at least two days old and the stored name and phone still match.
 */
internal suspend fun isMissedCheckInAlertDue(
    enabled: Boolean,
    appContext: Context,
    userId: Int?,
    userName: String,
    phone: String
): Boolean {
    // A disabled check always passes.
    if (!enabled) return true
    val prefs = appContext.safetyDataStore.data.first()

    fun storedValue(name: String): String =
        prefs[stringPreferencesKey("user_${userId}_$name")].orEmpty()

    // A missing or unparsable date becomes null, which fails the check.
    val lastCheckInDate = runCatching { LocalDate.parse(storedValue("safety_last_check_in_date")) }.getOrNull()
    // The last check-in must be on or before two days ago, so one day old fails and two days old
    // passes.
    return !(UserManager.currentUserId() != userId ||
        lastCheckInDate == null ||
        lastCheckInDate.isAfter(LocalDate.now().minusDays(2)) ||
        storedValue("safety_user_name") != userName ||
        storedValue("safety_emergency_phone") != phone)
}
