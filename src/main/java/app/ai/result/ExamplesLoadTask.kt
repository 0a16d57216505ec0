/*
 * Loads the example list off the main thread, then passes it to `LoadExamplesLambda` on Main; if
 * the call throws, `ReloadExamplesLambda` runs on Main instead.
 */
package app.ai.result

import api.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExamplesLoadTask(private val fragment: AICopywriteFragment) {
    suspend fun run() {
        try {
            val response = ServiceLocator.aiCopywriteApi.value.getExamples()
            withContext(Dispatchers.Main) { LoadExamplesLambda(response, fragment).run() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { ReloadExamplesLambda(fragment).run() }
        }
    }
}
