/*
 * Reads local scripts on the IO dispatcher, then replaces the fragment's script list in place,
 * refreshes the adapter and toggles the empty-state views. Errors go to showError, and the refresh
 * spinner is stopped in every case.
 */
package app.scripts

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.scripts.data.loadLocalScripts

class ScriptListLoader(private val viewModel: ScriptFragment) {

    /**
     * Reloads the script list and updates the empty-state views.
     */
    suspend fun load() {
        try {
            val scripts = withContext(Dispatchers.IO) {
                // Only the read runs on IO; the remaining steps touch views and run on the
                // caller's dispatcher.
                viewModel.scriptRepository.loadLocalScripts()
            }
            // The list is cleared and refilled rather than reassigned, and notifyDataSetChanged
            // redraws every row.
            viewModel.scripts.clear()
            viewModel.scripts.addAll(scripts)
            viewModel.scriptAdapter.notifyDataSetChanged()

            // 更新空状态显示
            if (viewModel.scripts.isEmpty()) {
                viewModel.binding.emptyView.visibility = View.VISIBLE
                viewModel.binding.hintText.visibility = View.GONE
            } else {
                viewModel.binding.emptyView.visibility = View.GONE
                viewModel.binding.hintText.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            viewModel.showError("获取台词本列表失败: ${e.message}")
        } finally {
            // finally also runs on exceptions and cancellation, so the spinner always stops.
            viewModel.binding.refreshLayout.isRefreshing = false
        }
    }
}
