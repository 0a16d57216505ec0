package checkin

import app.animation.loadCheckInStatus
import com.zalvalix.android.ui.signin.SignInDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The sign-in dialog's status load as a launch block ([loadCheckInStatus]). The continuation
 * argument of the dialog's call is unused: launch supplies its own.
 */
class LoadDataCoroutine(private val dialog: SignInDialog, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadCheckInStatus(dialog)
    }
}
