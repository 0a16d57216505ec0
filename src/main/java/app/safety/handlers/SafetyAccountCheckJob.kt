package app.safety.handlers

import android.widget.Toast
import app.safety.data.SafetyCheckInState
import com.zalvalix.android.ui.safety.SafetyCheckInActivity

/**
 * 紧急联系人手机号同步任务
 * 同步成功后刷新仓库结果，否则提示账号已切换
 *
 * @param state 安全签到 UI 状态
 * @param newPhone 用户输入的紧急联系人手机号
 * @param isEdit true 时同时同步姓名和手机号
 */
suspend fun SafetyCheckInActivity.savePhoneJob(
    state: SafetyCheckInState,
    newPhone: String,
    isEdit: Boolean
) {
    // With isEdit, the user name from state is sent along with the new phone.
    val saved = if (!isEdit) {
        repository.syncEmergencyPhone(newPhone, state.ownerUserId)
    } else {
        repository.syncUserInfo(state.userName, newPhone, state.ownerUserId)
    }
    // A false result means the account changed, so only a toast is shown.
    if (saved) {
        showRepositoryResult(state.ownerUserId)
    } else {
        Toast.makeText(this, "账号已切换，请重新打开后编辑", Toast.LENGTH_LONG).show()
    }
}
