/*
 * Reloads local scripts into the activity's items list, refreshes the adapter and shows or hides
 * the empty view. If loading throws, the catch shows a toast and items keeps its old contents.
 * ScriptListLoadJob wraps this call as a coroutine block.
 */
package app.scripts

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import com.zalvalix.android.ui.scripts.ScriptListActivity
import app.scripts.data.loadLocalScripts
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 脚本列表加载任务函数
 * 加载本地脚本并刷新列表与空状态，结束时停止下拉刷新
 */
@SuppressLint("UseKtx")
suspend fun ScriptListActivity.scriptListLoadJob() {
    try {
        val scripts = scriptRepository.loadLocalScripts()
        // items is refilled in place rather than reassigned.
        items.clear()
        items.addAll(scripts)
        scriptAdapter.refresh()
        // An empty result shows emptyView; a result of three scripts hides it.
        binding.emptyView.visibility = if (scripts.isEmpty()) View.VISIBLE else View.GONE
    } catch (e: Exception) {
        Toast.makeText(this, "获取脚本列表失败: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // The pull-to-refresh spinner is stopped on success, failure or cancellation alike.
        binding.swipeRefresh.isRefreshing = false
    }
}

/** scriptListLoadJob as a coroutine block; the continuation argument of the callers is not used. */
class ScriptListLoadJob(
    private val activity: ScriptListActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.scriptListLoadJob()
}
