package app.ai.result

import com.zalvalix.android.network.HistoryDetailResponse
import com.zalvalix.android.ui.ai.AIResultActivity
import retrofit2.Response
import app.util.ToastHelper

/**
 * Applies a loaded history record to the result screen (on Main): the record's prompt and content
 * are shown; a failed response or a missing record shows the server's message (or "加载失败") and
 * closes the screen, as the error path does.
 */
class ResultSuccessLambda(private val activity: AIResultActivity, private val response: Response<HistoryDetailResponse>) {
    fun run() {
        activity.setLoading(false)
        val body = response.body()
        val item = body?.data
        if (response.isSuccessful && body != null && body.success && item != null) {
            activity.prompt = item.prompt
            activity.content = item.content
            activity.showResult()
        } else {
            val message: String? = body?.message
            ToastHelper.show(activity, if (message.isNullOrEmpty()) "加载失败" else message)
            activity.finish()
        }
    }
}
