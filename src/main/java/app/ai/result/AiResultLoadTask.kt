package app.ai.result

import api.ServiceLocator
import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiResultLoadTask(private val historyId: Int?, private val userId: Int?, private val activity: AIResultActivity) {
    suspend fun run() {
        try {
            // A null historyId or userId throws here, inside the try, so it reaches the error
            // lambda on Main.
            val response = ServiceLocator.aiCopywriteApi.value.getHistoryDetail(historyId!!, userId!!)
            // An exception thrown by the success lambda is also caught below.
            withContext(Dispatchers.Main) { ResultSuccessLambda(activity, response).run() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { AiResultErrorLambda(activity, e).run() }
        }
    }
}
