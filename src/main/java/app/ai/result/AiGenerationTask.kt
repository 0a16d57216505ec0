package app.ai.result

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zalvalix.android.network.GenerateRequest
import com.zalvalix.android.network.StreamChunk
import com.zalvalix.android.ui.ai.AIResultActivity
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * One streamed generation attempt of [AIResultActivity], launched on the main dispatcher.
 * It posts the prompt to ai-copywrite/generate/stream and reads the server-sent events
 * (`data: {content, is_done, history_id, error}`), appending each chunk while [requestId] is still
 * the activity's current attempt. A non-2xx status goes to the activity's error handler with its
 * code; any other failure goes through [ErrorRecoveryTask] (the handler retries once).
 */
class AiGenerationTask(
    private val userId: Int,
    private val requestId: Int,
    private val activity: AIResultActivity,
    private val prompt: String
) {
    suspend fun run() {
        try {
            @Suppress("UNCHECKED_CAST")
            val response = withContext(Dispatchers.IO) {
                GenerateRequestTask(GenerateRequest(userId, prompt)).run()
            } as Response<ResponseBody>
            if (!response.isSuccessful) {
                response.errorBody()?.close()
                AIResultActivity.handleGenerationError(
                    activity, requestId, userId, prompt, "HTTP ${response.code()} ${response.message()}", response.code()
                )
                return
            }
            // The words "empty response" / "无响应体" and "parse" / "解析" are what the error
            // handler classifies these failures by.
            val body = response.body() ?: throw IOException("empty response: 无响应体")
            body.use { readStream(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorRecoveryTask(requestId, userId, activity, prompt).run(e)
        }
    }

    private suspend fun readStream(body: ResponseBody) {
        val source = body.source()
        val gson = Gson()
        while (true) {
            val line = withContext(Dispatchers.IO) { source.readUtf8Line() } ?: break
            if (!line.startsWith("data:")) continue
            val data = line.substring(5).trim()
            if (data.isEmpty() || data == "[DONE]") continue
            val chunk = try {
                gson.fromJson(data, StreamChunk::class.java)
            } catch (e: JsonParseException) {
                throw IOException("解析失败 (parse error): ${e.message}", e)
            } ?: continue
            // A newer attempt (a retry) has started: this stream no longer owns the screen.
            if (requestId != activity.generationId) return
            val error: String? = chunk.error
            if (!error.isNullOrEmpty()) {
                AIResultActivity.handleGenerationError(activity, requestId, userId, prompt, error, null)
                return
            }
            val text: String? = chunk.content
            if (!text.isNullOrEmpty()) {
                activity.content = activity.content + text
                activity.tvContent.text = activity.content
                activity.tvWordCount.text = "共${activity.content.length}字"
            }
            if (chunk.is_done) {
                complete(chunk.history_id)
                return
            }
        }
        if (requestId != activity.generationId) return
        // The stream ended without is_done: what arrived is the result, if anything did.
        if (activity.content.isEmpty()) throw IOException("empty response: 无响应体")
        complete(null)
    }

    private fun complete(historyId: Int?) {
        if (historyId != null) activity.historyId = historyId
        activity.showGenerating(false)
        activity.isGenerating = false
        activity.showResult()
        AIResultActivity.handleGenerationComplete(activity)
    }
}
