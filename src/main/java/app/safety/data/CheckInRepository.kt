package app.safety.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.safety.SafetyCheckInCollector
import app.session.UserManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckInRepository(
    private val context: Context
) {
    /**
     * Built on first use, so the factory is only created once a check-in or contact sync needs it.
     */
    private val signInStore = lazy {
        SafetyRepositoryFactory(
            context
        )
    }

    /**
     * Every stored value of the account that is signed in when the data is read, as one state per
     * change of the store.
     */
    val storedState: Flow<SafetyCheckInState> = flow {
        context.safetyDataStore.data.collect(SafetyCheckInCollector(this, 2, this@CheckInRepository))
    }

    /** Locally stored safety profile of the account that is signed in when the data is read. */
    private val safetyState: Flow<SafetyCheckInState> get() = storedState

    companion object {
        @JvmField
        val isoDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        /**
         * Uses the device's default time zone and writes year-month-day zero padded, the form
         * LocalDate.parse reads back.
         */
        @JvmStatic
        fun todayIsoDate(): String = LocalDate.now().format(isoDateFormatter)

        /** Day key of the alert counters: the same ISO date as [todayIsoDate]. */
        @JvmStatic
        fun currentDayKey(): String = todayIsoDate()

        /** Name of a per-user preference: "user_", the user id, "_" and the name. */
        @JvmStatic
        fun userKey(userId: Int?, name: String): String = "user_${userId}_$name"

        @JvmStatic
        fun currentUserId(repository: CheckInRepository): Int? = repository.currentUserId()

        @JvmStatic
        fun userNameKey(repository: CheckInRepository, userId: Int?) = repository.userNameKey(userId)

        @JvmStatic
        fun emergencyPhoneKey(repository: CheckInRepository, userId: Int?) = repository.emergencyPhoneKey(userId)

        @JvmStatic
        fun alertTotalKey(repository: CheckInRepository, userId: Int?) = repository.alertTotalKey(userId)
    }

    private fun currentUserId(): Int? = UserManager.currentUserId()

    private fun userNameKey(userId: Int?) =
        stringPreferencesKey(userKey(userId, "safety_user_name"))

    private fun emergencyPhoneKey(userId: Int?) =
        stringPreferencesKey(userKey(userId, "safety_emergency_phone"))

    private fun alertTotalKey(userId: Int?) =
        intPreferencesKey(userKey(userId, "safety_emergency_alert_remaining_total"))

    suspend fun autoCheckIn(): Boolean {
        val userId = currentUserId() ?: return false
        var saved = false
        context.safetyDataStore.edit { prefs ->
            if (userId == currentUserId()) {
                val lastDateKey = stringPreferencesKey(
                    userKey(userId, "safety_last_check_in_date")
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

        // The local check-in (flag, date, streak, total) is written before the sync call and stays
        // written whatever that call returns.
        context.safetyDataStore.edit { prefs ->
            if (resolvedUserId == currentUserId()) {
                UpdateStreakAction(resolvedUserId, this@CheckInRepository, null).invoke(prefs, null)
            }
        }

        val repository = signInStore.value
        return repository.checkInAndSync(
            userName = state.userName,
            emergencyPhone = state.emergencyPhone,
            ownerUserId = resolvedUserId
        )
    }

    suspend fun syncStoredContact(userId: Int?): SafetyResult? {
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
        context.safetyDataStore.edit { prefs ->
            if (forUserId == currentUserId()) {
                prefs[emergencyPhoneKey(forUserId)] = phone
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
        context.safetyDataStore.edit { prefs ->
            if (forUserId == currentUserId()) {
                prefs[userNameKey(forUserId)] = userName
                prefs[emergencyPhoneKey(forUserId)] = emergencyPhone
                saved = true
            }
        }
        return saved
    }

    suspend fun syncUserName(userName: String, forUserId: Int?): Boolean {
        if (forUserId == null || forUserId != currentUserId()) return false
        var saved = false
        context.safetyDataStore.edit { prefs ->
            if (forUserId == currentUserId()) {
                prefs[userNameKey(forUserId)] = userName
                saved = true
            }
        }
        return saved
    }

    /**
     * Charges one sent alert: a VIP ([isVip]) to today's VIP count, anyone else to the total and
     * today's non-VIP count. [requestId] is the request id of the sent SMS; the same id is
     * charged once. Returns whether something was charged.
     */
    suspend fun syncEmergencyAlert(isVip: Boolean, requestId: String, forUserId: Int?): Boolean {
        if (forUserId == null || forUserId != currentUserId()) return false
        val charged = Ref.BooleanRef()
        context.safetyDataStore.edit { prefs ->
            RecordAlertUsage(forUserId, this@CheckInRepository, requestId, isVip, charged, null).invoke(prefs, null)
        }
        return charged.element
    }

    /** Adds one alert to the non-VIP total of [userId] (a watched rewarded ad). */
    suspend fun grantRewardedAlert(userId: Int): Boolean {
        if (userId != currentUserId()) return false
        val granted = Ref.BooleanRef()
        context.safetyDataStore.edit { prefs ->
            IncrementCounterAction(userId, this@CheckInRepository, granted, null).invoke(prefs, null)
        }
        return granted.element
    }
}
