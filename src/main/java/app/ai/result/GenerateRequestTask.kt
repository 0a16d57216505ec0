/*
 * Starts a streaming generation call for the request and returns its result without checking it.
 */
package app.ai.result

import api.ServiceLocator
import com.zalvalix.android.network.GenerateRequest

class GenerateRequestTask(private val request: GenerateRequest) {
    suspend fun run(): Any? = ServiceLocator.aiCopywriteApi.value.generateStream(request)
}
