/*
 * Reduces the latest state of every combined check to one: the first state that is not
 * CheckPassed, or else CheckPassed. For example, [CheckPassed, X, Y] emits X, and an empty array
 * emits CheckPassed.
 */
package app.safety

import kotlinx.coroutines.flow.FlowCollector

internal object ArrayCollectContinuation {
    suspend fun invokeCollect(
        collector: FlowCollector<CheckState>,
        args: Array<CheckState>,
    ) {
        collector.emit(
            args.firstOrNull { arg -> arg != CheckPassed } ?: CheckPassed,
        )
    }
}
