/*
 * Switches to the main thread and hands the failed request's id, user, prompt and error to
 * `ErrorRecoveryAction`, which runs there.
 */
package app.ai.result

import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ErrorRecoveryTask(private val requestId: Int, private val userId: Int, private val activity: AIResultActivity, private val prompt: String) {
    suspend fun run(error: Throwable) {
        withContext(Dispatchers.Main) { ErrorRecoveryAction(activity, requestId, userId, prompt, error).run() }
    }
}
