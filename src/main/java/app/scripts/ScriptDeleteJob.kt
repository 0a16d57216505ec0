/*
 * Deletes a script through the repository and shows either a success toast or one with the
 * exception's message. ScriptDeleteJob wraps this call so it can be passed around as a coroutine
 * block.
 */
package app.scripts

import android.annotation.SuppressLint
import android.widget.Toast
import com.zalvalix.android.model.Script
import com.zalvalix.android.ui.scripts.ScriptListActivity
import app.scripts.data.deleteScript
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 脚本删除任务函数
 *
 * @param script 要删除的脚本对象
 */
@SuppressLint("UseKtx")
suspend fun ScriptListActivity.scriptDeleteJob(script: Script) {
    // Any Exception from the delete lands in the catch, so the success toast only shows after
    // deleteScript returns normally.
    try {
        scriptRepository.deleteScript(script.id)
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(this, "删除失败: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

/** scriptDeleteJob as a coroutine block; the continuation argument of the callers is not used. */
class ScriptDeleteJob(
    private val activity: ScriptListActivity,
    private val script: Script,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the delete runs in the invoking coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.scriptDeleteJob(script)
}
