package listeners

import app.scripts.ScriptFragment
import com.zalvalix.android.ui.main.MainActivity
import com.zalvalix.android.model.Script

/**
 * Row actions of the script tab's list. Kind 2 (the script tab) is the only kind there is.
 */
class ScriptListener(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val fragment: ScriptFragment,
) {
    fun onEditClick(script: Script) = fragment.openEditor(script)

    fun onZalvalixClick(script: Script) =
        (fragment.requireActivity() as MainActivity).startFloatingWindow(script.title, script.content)

    fun onItemClick(script: Script) = fragment.openPrompter(script)

    fun onDeleteClick(script: Script) = fragment.confirmDelete(script)
}
