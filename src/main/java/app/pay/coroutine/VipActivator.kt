/*
 * Asks the server to activate permanent VIP, saves the returned vipDate through UserManager and
 * notifies the activity on success. Failures and exceptions are only logged, so the activity gets
 * no callback then.
 */
package app.pay.coroutine

import android.util.Log
import api.ServiceLocator
import app.session.UserManager
import com.zalvalix.android.ui.pay.VipPurchaseActivity

class VipActivator(
    private val activity: VipPurchaseActivity,
    private val token: String
) {
    suspend fun activate() {
        try {
            // The token is prefixed with "Bearer " here, so callers pass the bare token.
            ServiceLocator.getUserApi().activateVipPermanent("Bearer $token").also { response ->
                if (response.isSuccessful) {
                    // A missing body or key yields null, and that null is still saved.
                    val vipDate = response.body()?.get("vipDate")?.toString()
                    Log.d(activity.tag, "服务器VIP激活成功，返回vipDate=$vipDate")
                    UserManager.saveVipDate(vipDate)
                    activity.onVipActivated()
                } else {
                    Log.w(activity.tag, "激活VIP接口请求失败，code=${response.code()}")
                }
            }
        } catch (e: Exception) {
            Log.e(activity.tag, "激活VIP接口调用异常", e)
        }
    }
}
