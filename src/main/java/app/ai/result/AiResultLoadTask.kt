package app.ai.result

import api.ServiceLocator
import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiResultLoadTask(private val resultId: Int?, private val scriptId: Int?, private val activity: AIResultActivity) {
    suspend fun run() {
        try {
            // A null resultId or scriptId throws here, inside the try, so it reaches the error
            // lambda on Main.
            val response = ServiceLocator.aiCopywriteApi.value.getHistoryDetail(resultId!!, scriptId!!)
            // An exception thrown by the success lambda is also caught below.
            withContext(Dispatchers.Main) { ResultSuccessLambda(activity, response).run() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { AiResultErrorLambda(activity, e).run() }
        }
    }
}
