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
 * @param isEdit true 时同时同步姓名和紧急联系人手机号
 */
suspend fun SafetyCheckInActivity.saveUserNameJob(
    state: SafetyCheckInState,
    newUserName: String,
    isEdit: Boolean
) {
    // With isEdit, the emergency phone from state is sent along with the new name.
    val saved = if (!isEdit) {
        repository.syncUserName(newUserName, state.ownerUserId)
    } else {
        repository.syncUserInfo(newUserName, state.emergencyPhone, state.ownerUserId)
    }
    // A false result is taken as an account switch, so the result is not refreshed.
    if (saved) {
        showRepositoryResult(state.ownerUserId)
    } else {
        Toast.makeText(this, "账号已切换，请重新打开后编辑", Toast.LENGTH_LONG).show()
    }
}
