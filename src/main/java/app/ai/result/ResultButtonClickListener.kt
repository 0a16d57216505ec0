/*
 * Handles three buttons on `AIResultActivity`, picked by `mode`. Mode 0 closes the screen. Mode 1
 * copies the generated content to the clipboard with an AI-generated notice appended. Any other
 * mode saves the content as a script. Copy and save are both refused with an error toast while
 * `generating` is true. Save is also refused when the content is empty.
 */
package app.ai.result

import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ToastHelper as SessionToasts

class ResultButtonClickListener(private val activity: AIResultActivity, private val mode: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> {
                if (activity.generating) {
                    SessionToasts.showError(activity, "AI正在创作中，请稍候...")
                    return
                }
                val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("AI文案", activity.content + "\n\n【此内容由ai生成】"))
                SessionToasts.showSuccess(activity, "已复制到剪贴板")
            }
            else -> {
                if (activity.generating) {
                    SessionToasts.showError(activity, "AI正在创作中，请稍候...")
                    return
                }
                if (activity.content.length == 0) {
                    SessionToasts.showError(activity, "内容为空，无法保存")
                    return
                }
                // The title is the prompt cut to 20 characters plus an ellipsis. For example, a
                // 25-character prompt becomes 23 characters.
                val rawTitle = if (activity.prompt.length > 20) activity.prompt.substring(0, 20) + "..." else activity.prompt
                activity.setLoading(true)
                activity.btnSaveToScript.isEnabled = false
                // `SaveToScriptTask` turns loading off and re-enables the button on every exit
                // path. Without it, the state set just above would stay in place.
                CoroutineScope(Dispatchers.Main).launch {
                    SaveToScriptTask(activity, rawTitle).run()
                }
            }
        }
    }
}
