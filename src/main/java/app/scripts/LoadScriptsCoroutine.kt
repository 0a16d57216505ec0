package app.scripts

import com.zalvalix.android.ui.scripts.ScriptListActivity
import kotlinx.coroutines.flow.collect
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun loadScripts(activity: ScriptListActivity) {
    activity.scriptRepository.observeScripts().collect { scripts ->
        activity.hideLoading()
        if (scripts.isEmpty()) {
            activity.showEmptyState(true)
        } else {
            activity.showEmptyState(false)
            activity.runOnUiThread {
                // Shows the most recently updated scripts first. An empty emission shows the empty
                // state, which also clears the rows.
                activity.adapter.submitList(scripts.sortedByDescending { it.updatedAt })
            }
        }
    }
}

/** loadScripts as a coroutine block; the continuation argument of the callers is not used. */
class LoadScriptsCoroutine(
    private val activity: ScriptListActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadScripts(activity)
}
