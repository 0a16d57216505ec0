package app.scripts.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mode 0 maps each emitted list of ScriptEntity to Script; any other mode unwraps a DataStore
 * state.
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
            else -> {
                // Unwraps a DataStore state: failures are rethrown, data is passed on
                when (value) {
                    is b0.h -> throw value.a
                    is b0.g_2 -> throw value.a
                    is b0.b_2 -> downstream.emit(value.a)
                    is b0.G_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
