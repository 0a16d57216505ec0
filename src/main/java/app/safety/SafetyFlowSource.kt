package app.safety

import app.scripts.data.MappingFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] over [source], another `Flow` (the Room query of the scripts), whose values are
 * forwarded through a mapping collector. [kind] 0 and 1 were library flows merged into this class
 * (a combine of constraint states, a safe flow) and are not built by the app.
 */
class SafetyFlowSource(
    private val kind: Int,
    private val source: Any,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            else -> {
                // Any kind other than 0 or 1 treats source as a plain Flow.
                @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(MappingFlowCollector(collector, 0))
            }
        }
    }
}
