/*
 * Saves the editor's text by updating the held script, or by creating one when none is held. A
 * non-null result counts as success: it may log an analytics event, clears the dirty flag, returns
 * RESULT_OK and closes the screen. A null result or an exception leaves the editor open with a
 * failure toast. setSaving(false) runs in every case. ScriptSaveJob wraps the call as a coroutine
 * block.
 */
package app.scripts

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Toast
import analytics.AnalyticsTracker
import analytics.ScriptSource
import analytics.AnalyticsEvent
import app.scripts.data.createScript
import app.scripts.data.updateScript
import com.zalvalix.android.model.Script
import com.zalvalix.android.ui.scripts.ScriptEditActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 脚本保存任务函数
 *
 * @param title 标题
 * @param content 内容
 * @param isNew 是否新建
 * @param source 脚本来源
 */
@SuppressLint("UseKtx")
suspend fun ScriptEditActivity.scriptSaveJob(
    title: String,
    content: String,
    isNew: Boolean,
    source: ScriptSource
) {
    try {
        // saved is assigned exactly once in each branch, so it can stay a val.
        val saved: Script?
        if (script != null) {
            Log.d("ScriptEdit", "更新脚本 ID: ${script!!.id}")
            saved = scriptRepository.updateScript(script!!.id, title, content)
        } else {
            Log.d("ScriptEdit", "创建新脚本")
            saved = scriptRepository.createScript(title, content)
        }
        if (saved != null) {
            // 新建脚本成功后上报埋点
            if (isNew) {
                AnalyticsTracker.track(
                    AnalyticsEvent(
                        "script_create_success",
                        mapOf("script_source" to source.value)
                    )
                )
            }
            // 保存成功后标记为非脏状态
            isDirty = false

            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            // The result is set before finish() so that the calling activity receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // A null from the repository is a failure without an exception, so no message is
            // appended.
            Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this, "保存失败: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // Runs even after finish(), so the saving state is reset on every path.
        setSaving(false)
    }
}

/** scriptSaveJob as a coroutine block; the continuation argument of the callers is not used. */
class ScriptSaveJob(
    private val activity: ScriptEditActivity,
    private val title: String,
    private val content: String,
    private val isNew: Boolean,
    private val source: ScriptSource,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the save runs in the invoking coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.scriptSaveJob(title, content, isNew, source)
}
