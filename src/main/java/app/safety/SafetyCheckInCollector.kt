/*
 * One FlowCollector whose behaviour is picked by kind. It can forward a check state to a
 * SafetySink, turn a preferences snapshot into a SafetyCheckInState for the current user, or pass
 * values downstream while recording any error thrown. Otherwise it emits which forbidden strings
 * occur in an incoming set. receiver and upstream are untyped and cast per kind, so each
 * construction must pair a kind with matching object types or emit throws ClassCastException.
 */
package app.safety

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.impl.model.WorkSpec
import app.safety.data.CheckInRepository
import app.safety.data.SafetyCheckInState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import app.safety.data.CheckInRepository.Companion.userKey

class SafetyCheckInCollector(
    private val receiver: Any,
    private val kind: Int,
    private val upstream: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // upstream is the WorkSpec that the combined state belongs to, passed to the sink
            // along with the state.
            NOTIFY_SINK -> {
                (receiver as SafetySink).onStateChanged(upstream as WorkSpec, value as CheckState)
            }

            FROM_PREFERENCES -> {
                val store = value as Preferences
                val repository = upstream as CheckInRepository
                // Every key below is scoped through userKey to this id, so different users' values
                // live side by side in the same store.
                val uid = CheckInRepository.currentUserId(repository)
                val lastCheckInDate =
                    store[stringPreferencesKey(userKey(uid, "safety_last_check_in_date"))].orEmpty()

                // 日期过期则 isCheckedIn 失效
                val storedChecked = store[booleanPreferencesKey(userKey(uid, "safety_is_checked_in"))] ?: false
                val today = CheckInRepository.todayIsoDate()
                // A stored checked-in flag counts only if the last check-in date equals today's
                // ISO date; e.g. a date from yesterday gives false even when the stored flag is
                // true.
                val isCheckedIn = if (lastCheckInDate != CheckInRepository.todayIsoDate()) false else storedChecked

                // hasEditedToday 只在当天有效
                val lastEditDate =
                    store[stringPreferencesKey(userKey(uid, "safety_last_edit_date"))].orEmpty()
                // The same rule holds for edits: unless lastEditDate equals today, the stored flag
                // is ignored and false is used.
                val hasEditedToday = if (lastEditDate == today) {
                    store[booleanPreferencesKey(userKey(uid, "safety_has_edited_today"))] ?: false
                } else false

                // Missing keys fall back to empty strings or zero counts, except the alert total,
                // which defaults to 5.
                val state = SafetyCheckInState(
                    uid,
                    isCheckedIn,
                    lastCheckInDate,
                    store[CheckInRepository.userNameKey(repository, uid)].orEmpty(),
                    store[CheckInRepository.emergencyPhoneKey(repository, uid)].orEmpty(),
                    store[intPreferencesKey(userKey(uid, "safety_consecutive_days"))] ?: 0,
                    store[intPreferencesKey(userKey(uid, "safety_total_check_ins"))] ?: 0,
                    store[CheckInRepository.alertTotalKey(repository, uid)] ?: 5,
                    store[intPreferencesKey(userKey(uid, "safety_non_vip_used_today"))] ?: 0,
                    store[stringPreferencesKey(userKey(uid, "safety_last_non_vip_alert_date"))].orEmpty(),
                    store[intPreferencesKey(userKey(uid, "safety_emergency_alert_used_today"))] ?: 0,
                    store[stringPreferencesKey(userKey(uid, "safety_last_emergency_alert_date"))].orEmpty(),
                    hasEditedToday,
                    lastEditDate,
                )
                (receiver as FlowCollector<Any?>).emit(state)
            }

            // Values pass straight to the downstream collector; only failures thrown by that
            // downstream emit are caught here.
            CATCH_DOWNSTREAM -> {
                try {
                    (receiver as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    // The error is written into the shared ObjectRef before being rethrown, so it
                    // stays readable through that reference after collection aborts.
                    @Suppress("UNCHECKED_CAST")
                    (upstream as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }

            else -> {
                // Matching ignores case and records the forbidden spelling; e.g. forbidden ["Foo"]
                // with entries {"foo","FOO"} adds "Foo" twice, and toSet leaves one.
                val entries = value as Set<String>
                val matched = ArrayList<String>()
                for (forbidden in upstream as Array<String>) {
                    for (entry in entries) {
                        if (forbidden.equals(entry, ignoreCase = true)) matched += forbidden
                    }
                }
                // Nothing is emitted when no entry matches.
                if (matched.isNotEmpty()) {
                    (receiver as FlowCollector<Any?>).emit(matched.toSet())
                }
            }
        }
    }

    /**
     * Any kind other than these three falls through to the forbidden-string branch.
     */
    private companion object {
        const val NOTIFY_SINK = 0
        const val CATCH_DOWNSTREAM = 1
        const val FROM_PREFERENCES = 2
    }
}
