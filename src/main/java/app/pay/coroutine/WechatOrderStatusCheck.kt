/*
 * Confirms a WeChat Pay order through VipPurchaseActivity.queryOrder and updates the activity to
 * match. A SUCCESS status, in any letter case, grants the entitlement, saves the pay time,
 * refreshes the UI, finishes the purchase and clears pendingWechatOrderId. A null result or any
 * other status records CONFIRMATION_FAILED and asks the user to check again later. Exceptions are
 * logged and shown as a status, and the loading state is turned off on every path.
 */
package app.pay.coroutine

import android.util.Log
import android.widget.Toast
import analytics.PayStatus
import app.session.PayTimeStore
import com.zalvalix.android.model.WechatPayOrderStatusResponse
import com.zalvalix.android.ui.pay.VipPurchaseActivity

/**
 * Same confirmation flow as the Alipay check, but the lookup needs the bearer token and outTradeNo.
 */
class WechatOrderStatusCheck(
    private val activity: VipPurchaseActivity,
    private val authorization: String,
    private val outTradeNo: String
) {
    suspend fun run() {
        try {
            val status: WechatPayOrderStatusResponse? =
                VipPurchaseActivity.queryOrder(activity, authorization, outTradeNo)
            with(activity) {
                if (status != null && status.status.equals("SUCCESS", ignoreCase = true)) {
                    onPurchaseConfirmed()
                    val label = if (purchaseMode == "ad_free") "免广告权益" else "VIP 权益"
                    showStatus("支付已确认，$label 已生效")
                    PayTimeStore.save(status.payTime)
                    refreshVipUi()
                    finishPurchase()
                    Toast.makeText(
                        this,
                        if (purchaseMode == "ad_free") "微信支付成功，月度免广告已生效" else "微信支付成功，月度VIP已开通",
                        Toast.LENGTH_LONG
                    ).show()
                    // Cleared only on success; on the unconfirmed and exception paths the order id
                    // stays set.
                    pendingWechatOrderId = null
                } else {
                    trackPayFail(PayStatus.CONFIRMATION_FAILED)
                    showStatus("支付结果未确认，如已扣款请稍后再试")
                    Toast.makeText(this, "微信支付结果待确认", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            activity.trackPayFail(PayStatus.CONFIRMATION_FAILED)
            Log.e(activity.tag, "queryWechatOrder exception", e)
            activity.showStatus("查询微信订单状态异常：${e.message}")
        } finally {
            // Runs after success, failure or exception alike, including cancellation, because
            // CancellationException is an Exception and is caught above.
            activity.setLoading(false)
        }
    }
}
