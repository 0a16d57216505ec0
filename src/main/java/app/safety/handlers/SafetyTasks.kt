package app.safety.handlers

import app.safety.data.SafetyCheckInState
import com.zalvalix.android.ui.safety.SafetyCheckInActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The check-in screen's coroutines, launched from its click and dialog handlers (the completion
 * argument is always null). Each runs the job function of the same name in this package.
 */

/** Shows every new state of the screen. */
class SafetyLoadJob(
    private val activity: SafetyCheckInActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.safetyLoadJob()
}

/** Today's check-in for [accountId]. */
class CheckInTask(
    private val activity: SafetyCheckInActivity,
    private val accountId: Int?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.checkInJob(accountId)
}

/** Saves and syncs a new emergency phone. */
class UpdatePhoneTask(
    private val state: SafetyCheckInState,
    private val activity: SafetyCheckInActivity,
    private val newPhone: String,
    completion: Continuation<*>?,
    private val isEdit: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.savePhoneJob(state, newPhone, isEdit)
}

/** Saves and syncs a new name. */
class UpdateNameTask(
    private val state: SafetyCheckInState,
    private val activity: SafetyCheckInActivity,
    private val newUserName: String,
    completion: Continuation<*>?,
    private val isEdit: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveUserNameJob(state, newUserName, isEdit)
}

/** Sends the emergency SMS the user confirmed. */
class SafetySubmitJob(
    private val activity: SafetyCheckInActivity,
    private val state: SafetyCheckInState,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.safetySubmitJob(state)
}
