package app.safety.tab

import android.widget.Toast
import app.safety.data.SafetyCheckInState
import app.safety.data.SendSuccess
import app.safety.data.SafetyRepositoryFactory
import app.safety.data.sendEmergencySms
import app.session.UserManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The safety tab's coroutines, launched in the fragment view's lifecycle scope by its click,
 * dialog and ad handlers (the completion argument is always null).
 */

/** Today's check-in for [ownerUserId], then a toast of the result. */
class CheckInTask(
    private val fragment: SafetyCheckInFragment,
    private val ownerUserId: Int?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = fragment.repository.checkInForUser(ownerUserId)
        Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_LONG).show()
    }
}

/**
 * Saves the new emergency phone (with [isEdit], together with the state's name) for the
 * state's owner and syncs the contact; nothing is saved once the account changed.
 */
class SavePhoneTask(
    private val state: SafetyCheckInState,
    private val fragment: SafetyCheckInFragment,
    private val newPhone: String,
    completion: Continuation<*>?,
    private val isEdit: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = fragment.repository
        val saved = if (!isEdit) {
            repository.syncEmergencyPhone(newPhone, state.ownerUserId)
        } else {
            repository.syncUserInfo(state.userName, newPhone, state.ownerUserId)
        }
        showSaveResult(fragment, state, saved)
    }
}

/** After a contact edit: the refreshed state, or a note that the account changed and nothing was saved. */
private suspend fun showSaveResult(fragment: SafetyCheckInFragment, state: SafetyCheckInState, saved: Boolean) {
    if (saved) {
        SafetyCheckInFragment.syncContactAndShowResult(fragment, state.ownerUserId)
    } else {
        Toast.makeText(fragment.requireContext(), "账号已切换，请重新打开后编辑", Toast.LENGTH_LONG).show()
    }
}

/** Saves the new name like [SavePhoneTask] saves the phone. */
class SaveNameTask(
    private val state: SafetyCheckInState,
    private val fragment: SafetyCheckInFragment,
    private val newUserName: String,
    completion: Continuation<*>?,
    private val isEdit: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = fragment.repository
        val saved = if (!isEdit) {
            repository.syncUserName(newUserName, state.ownerUserId)
        } else {
            repository.syncUserInfo(newUserName, state.emergencyPhone, state.ownerUserId)
        }
        showSaveResult(fragment, state, saved)
    }
}

/**
 * Sends the emergency SMS the user confirmed. Only a sent SMS is charged to the quota, and the
 * remaining count is shown again.
 */
class SendAlertTask @JvmOverloads constructor(
    private val fragment: SafetyCheckInFragment,
    private val state: SafetyCheckInState,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        val result = SafetyRepositoryFactory(fragment.requireContext()).sendEmergencySms(
            userId = state.ownerUserId,
            userName = state.userName,
            emergencyPhone = state.emergencyPhone,
            missedCheckIn = false
        )
        if (result is SendSuccess) {
            fragment.repository.syncEmergencyAlert(UserManager.isVip(), result.requestId, state.ownerUserId)
        }
        Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_SHORT).show()
        fragment.updateEmergencyRemaining()
    }
}

/** Grants the alert a watched rewarded ad earns, then reports it on the main thread. */
class RewardCoroutine(
    private val fragment: SafetyCheckInFragment,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userId = fragment.profile.ownerUserId ?: UserManager.currentUserId()
        val granted = userId != null && fragment.repository.grantRewardedAlert(userId)
        fragment.mainHandler.post(RewardGrantRunnable(granted, fragment))
    }
}
