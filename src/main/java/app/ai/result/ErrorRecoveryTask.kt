package app.ai.result

import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ErrorRecoveryTask(private val resultId: Int, private val scriptId: Int, private val activity: AIResultActivity, private val title: String) {
    suspend fun run(error: Throwable) {
        // Safe to call from any dispatcher, because the recovery action always runs on Main.
        withContext(Dispatchers.Main) { ErrorRecoveryAction(activity, resultId, scriptId, title, error).run() }
    }
}
