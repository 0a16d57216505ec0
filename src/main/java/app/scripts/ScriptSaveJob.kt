package app.scripts

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Toast
import app.analytics.AnalyticsTracker
import app.analytics.ScriptSource
import app.reward.AnalyticsEvent
import com.zalvalix.android.model.Script
import com.zalvalix.android.ui.scripts.ScriptEditActivity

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
        // Whether a script is loaded decides update or create. isNew only controls the analytics
        // event.
        val saved: Script?
        if (script != null) {
            Log.d("ScriptEdit", "更新脚本 ID: ${script!!.id}")
            saved = scriptRepository.updateScript(script!!.id, title, content)
        } else {
            Log.d("ScriptEdit", "创建新脚本")
            saved = scriptRepository.createScript(title, content)
        }
        // A null result is a failure without an exception, so the editor stays open.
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
            // RESULT_OK is set only after a successful save, before the screen closes.
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this, "保存失败: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {
        // Runs on success, null result and exception, so the saving state is always cleared.
        setSaving(false)
    }
}
