/*
 * Deletes one history entry through the copywriting API, then reports back to `AIHistoryActivity`
 * on the main thread. Success goes to `DeleteHistoryResultHandler` with the response and the item,
 * and any exception goes to `DeleteHistoryErrorHandler`.
 */
package app.ai.result

import api.ServiceLocator
import com.zalvalix.android.network.HistoryItem
import com.zalvalix.android.ui.ai.AIHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryDeleteTask(private val item: HistoryItem, private val userId: Int, private val activity: AIHistoryActivity) {
    suspend fun run() {
        try {
            // This task deletes item; userId is sent with the delete request.
            val response = ServiceLocator.aiCopywriteApi.value.deleteHistory(item.id, userId)
            withContext(Dispatchers.Main) { DeleteHistoryResultHandler(response, activity, item).run() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { DeleteHistoryErrorHandler(activity, e).run() }
        }
    }
}
