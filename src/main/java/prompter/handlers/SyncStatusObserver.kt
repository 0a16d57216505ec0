package prompter.handlers

import com.zalvalix.android.speechsync.SpeechSyncManager
import com.zalvalix.android.ui.prompter.PrompterActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Shows each speech-sync status of the activity's manager through SyncStatusCollector. Only one
 * runs per screen: while it runs, a newer observer ends at once. The continuation argument of the
 * callers is not used.
 */
class SyncStatusObserver(
    private val activity: PrompterActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = activity.speechSyncManager ?: return
        if (activity.syncStatusJob?.isActive == true) return
        activity.syncStatusJob = coroutineContext[Job]
        @Suppress("UNCHECKED_CAST")
        val show = SyncStatusCollector(activity, null) as suspend (SpeechSyncManager.SyncStatus) -> Unit
        manager.syncStatus.collect { show(it) }
    }
}
