package checkin

import app.animation.IntroAnimationCoroutine
import com.zalvalix.android.ui.signin.SignInDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The sign-in dialog's intro animation as a launch block ([IntroAnimationCoroutine]). The
 * continuation argument of the dialog's call is unused: launch supplies its own.
 */
class CheckInCoroutine(private val dialog: SignInDialog, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        IntroAnimationCoroutine(dialog)
    }
}
