package app.ai.result

import com.zalvalix.android.ui.ai.AIResultActivity

/**
 * Hands a failed generation attempt (an exception, no HTTP status) to the result screen's error
 * handler, which retries once or shows the classified message. Runs on Main.
 */
class ErrorRecoveryAction(
    private val activity: AIResultActivity,
    private val requestId: Int,
    private val userId: Int,
    private val prompt: String,
    private val error: Throwable
) {
    fun run() {
        AIResultActivity.handleGenerationError(activity, requestId, userId, prompt, error.message, null)
    }
}
