package app.scripts.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mode 0 maps each emitted list of ScriptEntity to Script; no other mode is in use.
 */
class MappingFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Unchecked cast: elements that are not ScriptEntity fail while mapping.
                val entities = value as List<ScriptEntity>
                downstream.emit(entities.map { it.toScript() })
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
