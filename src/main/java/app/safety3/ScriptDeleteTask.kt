package app.safety3

import android.widget.Toast
import com.zalvalix.android.model.Script

    /**
     * 删除台本
     */
    internal suspend fun ScriptFragment.deleteScript(script: Script) {
        // The success toast shows only after the delete returns. Any exception shows its message
        // instead.
        try {
            scriptRepository.deleteScript(script.id)
            Toast.makeText(requireContext(), "删除成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            showError("删除失败: ${e.message}")
        }
    }
