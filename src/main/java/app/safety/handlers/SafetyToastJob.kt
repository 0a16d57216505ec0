/*
 * Checks in the given account through the repository and shows the returned message as a long
 * toast.
 */
package app.safety.handlers

import android.widget.Toast
import com.zalvalix.android.ui.safety.SafetyCheckInActivity

/**
 * 安全签到任务：为指定账号签到并提示结果
 *
 * @param accountId 当前账号ID
 */
suspend fun SafetyCheckInActivity.checkInJob(accountId: Int?) {
    // A null accountId is passed to the repository unchanged.
    val result = repository.checkInForUser(accountId)
    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
}
