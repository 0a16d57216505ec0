/*
 * Redraws the check-in screen from each repository state until the flow ends or the collecting
 * coroutine is cancelled.
 */
package app.safety.handlers

import com.zalvalix.android.ui.safety.SafetyCheckInActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * 安全签到界面数据加载任务
 * 收集仓库数据流，每次有新数据时刷新签到界面
 */
suspend fun SafetyCheckInActivity.safetyLoadJob() {
    // collectLatest cancels a still-suspended checkInUi call when a newer state arrives, so only
    // the latest state finishes drawing.
    repository.storedState.collectLatest {
        checkInUi(it)
    }
}
