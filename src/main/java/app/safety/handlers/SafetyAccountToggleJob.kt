package app.safety.handlers

import android.widget.Toast
import app.safety.data.SafetyCheckInState
import com.zalvalix.android.ui.safety.SafetyCheckInActivity

/**
 * 姓名同步任务
 * 同步成功后刷新仓库结果，否则提示账号已切换
 *
 * @param state 安全签到 UI 状态
 * @param newUserName 用户输入的姓名（用于姓名同步）
 * @param useFallback true 时同时同步姓名和紧急联系人手机号
 */
suspend fun SafetyCheckInActivity.safetyAccountToggleJob(
    state: SafetyCheckInState,
    newUserName: String,
    useFallback: Boolean
) {
    // With useFallback, the emergency phone from state is sent along with the new name.
    val accountChanged = if (!useFallback) {
        repository.syncUserName(newUserName, state.ownerUserId)
    } else {
        repository.syncUserInfo(newUserName, state.emergencyPhone, state.ownerUserId)
    }
    // A false result is taken as an account switch, so the result is not refreshed.
    if (accountChanged) {
        showRepositoryResult(state.ownerUserId)
    } else {
        Toast.makeText(this, "账号已切换，请重新打开后编辑", Toast.LENGTH_LONG).show()
    }
}
