/*
 * Collects the repository's script flow into a ScriptFlowCollector, suspending while the flow
 * stays active.
 */
package app.scripts

import kotlinx.coroutines.flow.collect

class ScriptPrefetcher(private val viewModel: ScriptFragment) {

    suspend fun prefetch() {
        viewModel.scriptRepository.observeScripts().collect(ScriptFlowCollector(viewModel))
    }
}
