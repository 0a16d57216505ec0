package app.scripts

import android.view.View
import com.zalvalix.android.model.Script
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each list the live query emits: the rows (newest update first) and the empty state.
 */
class ScriptFlowCollector(private val fragment: ScriptFragment) : FlowCollector<List<Script>> {
    override suspend fun emit(value: List<Script>) {
        val binding = fragment._binding ?: return
        fragment.scripts.clear()
        fragment.scripts.addAll(value)
        fragment.scriptAdapter.notifyDataSetChanged()
        binding.emptyView.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
        binding.hintText.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
    }
}
