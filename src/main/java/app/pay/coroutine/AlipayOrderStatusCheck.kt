/*
 * Queries the server once for an Alipay order's status and applies the result to the purchase
 * activity. Only an HTTP success whose body has status SUCCESS, in any letter case, grants the
 * entitlement, saves the pay time, refreshes the VIP UI and finishes the purchase. A null body,
 * any other status, an HTTP error or a thrown exception instead records CONFIRMATION_FAILED and
 * shows a status message. The loading state is turned off last on every path.
 */
package app.pay.coroutine

import android.util.Log
import android.widget.Toast
import api.ServiceLocator
import analytics.PayStatus
import app.session.PayTimeStore
import com.zalvalix.android.model.AlipayOrderStatusResponse
import com.zalvalix.android.ui.pay.VipPurchaseActivity

class AlipayOrderStatusCheck(
    private val activity: VipPurchaseActivity,
    private val orderId: String
) {
    suspend fun run() {
        try {
            // The suspend call sits inside the try, so network failures are reported by the catch
            // block rather than escaping run.
            val resp = ServiceLocator.alipayApi.value.queryOrderStatus(orderId)
            with(activity) {
                val code = resp.code()
                // isSuccessful means an HTTP 2xx; a 2xx with a null body still falls into the
                // unconfirmed branch.
                if (resp.isSuccessful) {
                    val status: AlipayOrderStatusResponse? = resp.body()
                    Log.d(tag, "订单状态查询成功: $status")
                    if (status != null && status.status.equals("SUCCESS", ignoreCase = true)) {
                        onPurchaseConfirmed()
                        val label = if (purchaseMode == "ad_free") "免广告权益" else "VIP 权益"
                        showStatus("支付已确认，$label 已生效")
                        PayTimeStore.save(status.payTime)
                        refreshVipUi()
                        finishPurchase()
                        Toast.makeText(
                            this,
                            if (purchaseMode == "ad_free") "月度免广告已生效，可直接使用悬浮窗" else "月度VIP已开通，可立即免广告使用悬浮窗",
                            Toast.LENGTH_LONG
                        ).show()
                        // Cleared only after confirmation, so every failure path leaves the
                        // pending order id in place.
                        pendingOrderId = null
                    } else {
                        trackPayFail(PayStatus.CONFIRMATION_FAILED)
                        showStatus("支付状态未确认，请稍后在个人中心查看")
                        Toast.makeText(this, "支付结果待确认，如已扣款请稍后再试", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    trackPayFail(PayStatus.CONFIRMATION_FAILED)
                    Log.e(tag, "queryOrderStatus failed: code=$code, error=${resp.errorBody()?.string()}")
                    showStatus("查询订单状态失败，错误码：$code")
                }
            }
        } catch (e: Exception) {
            activity.trackPayFail(PayStatus.CONFIRMATION_FAILED)
            Log.e(activity.tag, "queryOrderStatus exception", e)
            activity.showStatus("查询订单状态异常：${e.message}")
        } finally {
            activity.setLoading(false)
        }
    }
}
