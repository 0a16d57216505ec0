/*
 * Creates a script from a title and content through the activity's `scriptRepository`. The
 * repository call runs on the IO dispatcher, and the created `Script` is returned, or null if the
 * repository returns null.
 */
package app.ai.result

import com.zalvalix.android.model.Script
import com.zalvalix.android.ui.ai.AIResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.scripts.data.createScript

class ScriptInsertTask(private val activity: AIResultActivity, private val title: String, private val content: String) {
    suspend fun run(): Script? {
        val repository = activity.scriptRepository
        // The repository is read before switching threads, so only the `createScript` call runs on
        // IO.
        return withContext(Dispatchers.IO) { repository.createScript(title, content) }
    }
}
