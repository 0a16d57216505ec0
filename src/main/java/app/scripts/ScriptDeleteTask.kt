/*
 * deleteScript removes a script through the repository, confirms with a toast, and sends any
 * exception's message to showError. ScriptDeleteTask wraps that call as a suspend (CoroutineScope)
 * -> Unit value, so it can be passed wherever such a block is expected. The continuation argument
 * is accepted and discarded.
 */
package app.scripts

import android.widget.Toast
import com.zalvalix.android.model.Script
import app.scripts.data.deleteScript
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

    /**
     * 删除台本
     */
    internal suspend fun ScriptFragment.deleteScript(script: Script) {
        try {
            scriptRepository.deleteScript(script.id)
            Toast.makeText(requireContext(), "删除成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            showError("删除失败: ${e.message}")
        }
    }

/** deleteScript as a coroutine block; the continuation argument of the callers is not used. */
class ScriptDeleteTask(
    private val fragment: ScriptFragment,
    private val script: Script,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.deleteScript(script)
}
