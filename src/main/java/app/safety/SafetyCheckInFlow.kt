/*
 * Runs each configured check that matches the given WorkSpec, combines their latest states into
 * one overall state and reports every change of it to the sink.
 */
package app.safety

import app.config.SafetyConfig
import androidx.work.impl.model.WorkSpec
import app.safety.check.SafetyCheck
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal object SafetyCheckInFlow {
    suspend fun invoke(
        config: SafetyConfig,
        scope: WorkSpec,
        sink: SafetySink,
    ) {
        val matchingChecks = mutableListOf<SafetyCheck>()
        for (check in config.checks) {
            if (check.matches(scope)) matchingChecks += check
        }
        // Each matching check runs in its own channelFlow, so it may send states from coroutines
        // it launches.
        val sourceChecks = Array<Flow<CheckState>>(matchingChecks.size) { index ->
            channelFlow<CheckState> {
                matchingChecks[index].run(this)
            }
        }

        // Kind 0 means combining in SafetyFlowSource and sink forwarding in
        // SafetyCheckInCollector; distinctUntilChanged keeps repeated equal overall states from
        // reaching the sink.
        SafetyFlowSource(0, sourceChecks)
            .distinctUntilChanged()
            .collect(
                SafetyCheckInCollector(sink, 0, scope),
            )
    }
}
