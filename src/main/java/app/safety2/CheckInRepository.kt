package app.safety2

import android.content.Context
import app.session.loggedInUserId
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class CheckInRepository(
    private val context: Context
) {
    /**
     * Built on first use, so the factory is only created once a check-in or contact sync needs it.
     */
    private val signInStore = lazy {
        SafetyRepositoryFactory(
            appContext = context
        )
    }

    /** Locally stored safety profile of the account that is signed in when the data is read. */
    private val safetyState = context.safetyDataStore.data.map { prefs ->
        val userId = currentUserId()
        SafetyState(
            ownerUserId = userId,
            userName = prefs[userNameFlow(userId)] ?: "",
            emergencyPhone = prefs[joinLabelFor(userId)] ?: ""
        )
    }

    companion object {
        private val isoDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        /**
         * Uses the device's default time zone and writes year-month-day zero padded, the form
         * LocalDate.parse reads back.
         */
        fun todayIsoDate(): String = LocalDate.now().format(isoDateFormatter)
    }

    private fun currentUserId(): Int? = loggedInUserId()

    private fun userNameFlow(userId: Int?) =
        com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId, "safety_user_name"))

    private fun joinLabelFor(userId: Int?) =
        com.bumptech.glide.c_2.F(androidx.lifecycle.M.n(userId, "safety_emergency_phone"))

    private fun activityParkirPath(userId: Int?) =
        com.bumptech.glide.c_2.r(androidx.lifecycle.M.n(userId, "safety_emergency_alert_remaining_total"))

    suspend fun autoCheckIn(): Boolean {
        val userId = currentUserId() ?: return false
        var saved = false
        com.bumptech.glide.d_2.m(context.safetyDataStore) { prefs ->
            if (userId == currentUserId()) {
                val lastDateKey = com.bumptech.glide.c_2.F(
                    androidx.lifecycle.M.n(userId, "safety_last_check_in_date")
                )
                val today = todayIsoDate()
                // Only the first call on a given day writes and returns true; later calls that day
                // return false.
                if (prefs[lastDateKey] != today) {
                    prefs[lastDateKey] = today
                    saved = true
                }
            }
        }
        return saved
    }

    suspend fun checkInForUser(userId: Int?): SafetyResult {
        val resolvedUserId = userId ?: return SafetyResult(false, "请登录原账号后签到")
        if (resolvedUserId != currentUserId()) return SafetyResult(false, "请登录原账号后签到")

        val state = safetyState.first()
        // The account is resolved when the state is read, so a switch after the check above shows
        // up here as a mismatched owner.
        if (state.ownerUserId != resolvedUserId) {
            return SafetyResult(false, "账号已切换，请重新打开安全签到")
        }

        // The local date is written before the sync call and stays written whatever that call
        // returns.
        com.bumptech.glide.d_2.m(context.safetyDataStore) { prefs ->
            if (resolvedUserId == currentUserId()) {
                prefs[com.bumptech.glide.c_2.F(
                    androidx.lifecycle.M.n(resolvedUserId, "safety_last_check_in_date")
                )] = todayIsoDate()
            }
        }

        val repository = signInStore.value
        return repository.checkInAndSync(
            userName = state.userName,
            emergencyPhone = state.emergencyPhone,
            ownerUserId = resolvedUserId
        )
    }

    suspend fun syncReminder(userId: Int?): SafetyResult? {
        val resolvedUserId = userId ?: return SafetyResult(false, "账号已切换，本机资料未迁移到其他账号")
        if (resolvedUserId != currentUserId()) {
            return SafetyResult(false, "账号已切换，本机资料未迁移到其他账号")
        }

        val state = safetyState.first()
        // An invalid contact yields null rather than a failure result, and is checked before the
        // owner match.
        if (!state.isContactValid) return null
        if (state.ownerUserId != resolvedUserId) {
            return SafetyResult(false, "账号已切换，本机资料未迁移到其他账号")
        }
        return signInStore.value.syncContact(
            userName = state.userName,
            emergencyPhone = state.emergencyPhone,
            ownerUserId = resolvedUserId
        )
    }

    suspend fun syncEmergencyPhone(
        phone: String,
        forUserId: Int?
    ): Boolean {
        if (forUserId == null || forUserId != currentUserId()) return false
        var saved = false
        com.bumptech.glide.d_2.m(context.safetyDataStore) { prefs ->
            if (forUserId == currentUserId()) {
                prefs[joinLabelFor(forUserId)] = phone
                saved = true
            }
        }
        return saved
    }

    suspend fun syncUserInfo(
        userName: String,
        emergencyPhone: String,
        forUserId: Int?
    ): Boolean {
        if (forUserId == null || forUserId != currentUserId()) return false
        var saved = false
        com.bumptech.glide.d_2.m(context.safetyDataStore) { prefs ->
            if (forUserId == currentUserId()) {
                prefs[userNameFlow(forUserId)] = userName
                prefs[joinLabelFor(forUserId)] = emergencyPhone
                saved = true
            }
        }
        return saved
    }

    suspend fun syncUserName(userName: String, forUserId: Int?): Boolean {
        if (forUserId == null || forUserId != currentUserId()) return false
        var saved = false
        com.bumptech.glide.d_2.m(context.safetyDataStore) { prefs ->
            if (forUserId == currentUserId()) {
                prefs[userNameFlow(forUserId)] = userName
                saved = true
            }
        }
        return saved
    }

    suspend fun syncEmergencyAlert(hasUsed: Boolean, todayIsoDate: String, forUserId: Int?): Boolean {
        if (forUserId == null || forUserId != currentUserId()) return false
        var saved = false
        com.bumptech.glide.d_2.m(context.safetyDataStore) { prefs ->
            if (forUserId == currentUserId()) {
                // When hasUsed is false nothing is written, yet true is still returned for the
                // matching account.
                if (hasUsed) {
                    prefs[com.bumptech.glide.c_2.F(
                        androidx.lifecycle.M.n(forUserId, "safety_emergency_alert_date")
                    )] = todayIsoDate
                    val remainingKey = activityParkirPath(forUserId)
                    val remaining = prefs[remainingKey] ?: 0
                    // A missing count reads as 0 and the result never drops below 0, so 3 becomes
                    // 2 and 0 stays 0.
                    prefs[remainingKey] = (remaining - 1).coerceAtLeast(0)
                }
                saved = true
            }
        }
        return saved
    }
}
