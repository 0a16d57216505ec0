package app.ai.result

import api.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryFetchTask(private val callback: AICopywriteFragment) {
    suspend fun run() {
        try {
            // Any failure here switches to the reload path, including one from the success lambda.
            val response = ServiceLocator.aiCopywriteApi.value.getExamples()
            withContext(Dispatchers.Main) { LoadExamplesLambda(response, callback).run() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { ReloadExamplesLambda(callback).run() }
        }
    }
}
