/*
 * Saves the activity's content, with the AI-generated notice appended, as a new script under the
 * given title. The insert runs on IO, and the UI state is restored back on the calling context. A
 * non-null script closes the activity. A null result or an exception shows a failure toast and
 * leaves the screen open.
 */
package app.ai.result

import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ToastHelper as SessionToasts

class SaveToScriptTask(private val activity: AIResultActivity, private val title: String) {
    suspend fun run() {
        try {
            val contentWithFlag = activity.content + "\n\n【此内容由ai生成】"
            val script = withContext(Dispatchers.IO) {
                ScriptInsertTask(activity, title, contentWithFlag).run()
            }
            // This reset is repeated in the catch block so that the button is re-enabled whether
            // the insert returns or throws.
            activity.setLoading(false)
            activity.btnSaveToScript.isEnabled = true
            if (script != null) {
                SessionToasts.showSuccess(activity, "保存成功")
                activity.finish()
            } else {
                SessionToasts.showError(activity, "保存失败")
            }
        } catch (e: Exception) {
            activity.setLoading(false)
            activity.btnSaveToScript.isEnabled = true
            SessionToasts.showError(activity, "保存失败: ${e.message}")
        }
    }
}
