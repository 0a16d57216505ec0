/*
 * Fetches one page of history for `AIHistoryActivity` and hands the response to
 * `LoadHistoryResultHandler` on Main, passing `append` through; failures go to
 * `LoadHistoryErrorHandler`.
 */
package app.ai.result

import api.ServiceLocator
import com.zalvalix.android.ui.ai.AIHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryPageLoadTask(private val userId: Int?, private val activity: AIHistoryActivity, private val append: Boolean) {
    suspend fun run() {
        try {
            // The page number is read from the activity at call time and the page size is fixed at
            // 20. A null `userId` throws inside the try, so it reaches the error handler.
            val response = ServiceLocator.aiCopywriteApi.value.getHistory(userId!!, activity.page, 20)
            withContext(Dispatchers.Main) { LoadHistoryResultHandler(activity, response, append).run() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { LoadHistoryErrorHandler(activity, e).run() }
        }
    }
}
