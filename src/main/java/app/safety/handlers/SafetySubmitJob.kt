/*
 * Sends the emergency SMS for the state's owner and shows the result's message as a short toast.
 * Only a SendSuccess also records the alert and refreshes the remaining count.
 */
package app.safety.handlers

import android.widget.Toast
import app.safety.data.SafetyCheckInState
import app.safety.data.SendSuccess
import app.session.UserManager
import com.zalvalix.android.ui.safety.SafetyCheckInActivity
import app.safety.data.sendEmergencySms

/**
 * 安全签到界面提交任务
 * 发送成功后同步紧急提醒并刷新剩余次数，失败时提示原因
 *
 * @param state 安全签到 UI 状态（包含 ownerUserId、userName、emergencyPhone）
 */
suspend fun SafetyCheckInActivity.safetySubmitJob(state: SafetyCheckInState) {
    // Any result that is not SendSuccess falls to the else branch and only shows its message.
    when (val result = dependencies.sendEmergencySms(
        userId = state.ownerUserId,
        userName = state.userName,
        emergencyPhone = state.emergencyPhone,
        missedCheckIn = false
    )) {
        is SendSuccess -> {
            // If this sync throws, the success toast and the count refresh below are skipped.
            repository.syncEmergencyAlert(UserManager.isVip(), result.requestId, state.ownerUserId)
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
            updateRemainingCount()
        }
        else -> {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
        }
    }
}
