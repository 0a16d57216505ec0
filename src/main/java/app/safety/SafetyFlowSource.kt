@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.safety

import app.scripts.data.MappingFlowCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * A [Flow] whose collection strategy is selected by [kind]:
 *
 *  - [SAFE_COMPLEX] : [source] holds a `suspend (FlowCollector) -> Unit` block, run against a safe collector.
 *  - [COMBINE]      : [source] holds `Array<Flow<CheckState>>`; combined with [ArrayCollectContinuation].
 *  - any other kind : [source] holds a `Flow`; collect forwards via a mapping collector.
 */
class SafetyFlowSource(
    private val kind: Int,
    private val source: Any,
) : Flow<Any?> {

    /**
     * A bare block always selects SAFE_COMPLEX.
     */
    constructor(block: suspend (FlowCollector<Any?>) -> Unit) : this(SAFE_COMPLEX, block)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            SAFE_COMPLEX -> {
                val context = coroutineContext
                // The safe collector checks that emissions stay in the collecting context; it is
                // released in finally whether the block completes or throws.
                val safeCollector = SafeCollector(collector, context)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (source as suspend (FlowCollector<Any?>) -> Unit)(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }

            COMBINE -> {
                @Suppress("UNCHECKED_CAST")
                val flows = source as Array<Flow<CheckState>>
                @Suppress("UNCHECKED_CAST")
                (collector as FlowCollector<CheckState>).combineInternal(
                    flows,
                    { arrayOfNulls<CheckState>(flows.size) },
                    ArrayCollectContinuation::invokeCollect,
                )
            }

            else -> {
                // Any kind other than 0 or 1 treats source as a plain Flow.
                @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(MappingFlowCollector(collector, 0))
            }
        }
    }

    private companion object {
        /**
         * COMBINE is 0, so SafetyFlowSource(0, …) always combines an array of check flows.
         */
        const val SAFE_COMPLEX = 1
        const val COMBINE = 0
    }
}
