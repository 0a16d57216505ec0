/*
 * Maps the outcome of an Alipay payment onto the purchase screen. handlePayResult reads
 * resultStatus and memo from the SDK's result map. Paid or pending codes pass the activity's
 * pendingOrderId to AlipayOrderStatusCheck in the activity's lifecycle scope. Every other code
 * records a failure reason, clears loading and shows a toast. handlePayError covers an SDK call
 * that threw before any result came back.
 */
package app.pay.coroutine

import analytics.PayStatus
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import kotlinx.coroutines.launch

/**
 * Applies the result map of PayTask.payV2 (resultStatus 9000 paid, 8000/6004 pending, 6001 cancelled,
 * 6002 network error, 4000 failed). Paid and pending results are confirmed with the server.
 */
fun handlePayResult(activity: VipPurchaseActivity, result: Map<String, String>) {
    val status = result["resultStatus"]
    val memo = result["memo"]
    Log.d(activity.tag, "Alipay result: status=$status, memo=$memo")
    when (status) {
        "9000", "8000", "6004" -> {
            // PurchaseClickListener sets this id just before it creates the order. If it is null,
            // the server cannot be asked, so even a "9000" is recorded as a confirmation failure.
            val orderId = activity.pendingOrderId
            if (orderId == null) {
                activity.trackPayFail(PayStatus.CONFIRMATION_FAILED)
                activity.setLoading(false)
                VipPurchaseActivity.showStatusToast(activity, "缺少订单号，无法确认支付结果")
                return
            }
            // Loading stays on here because confirmation continues asynchronously in the launched
            // check.
            activity.setLoading(true)
            activity.showStatus("正在确认支付结果…")
            // lifecycleScope cancels the check if the activity is destroyed first.
            activity.lifecycleScope.launch { AlipayOrderStatusCheck(activity, orderId).run() }
        }
        "6001" -> {
            activity.trackPayFail(PayStatus.USER_CANCELLED)
            activity.setLoading(false)
            VipPurchaseActivity.showStatusToast(activity, "您已取消支付宝支付，如需开通请重新选择套餐")
        }
        "6002" -> {
            activity.trackPayFail(PayStatus.PROVIDER_REJECTED)
            activity.setLoading(false)
            VipPurchaseActivity.showStatusToast(activity, "网络连接出错，支付未完成，请稍后重试")
        }
        else -> {
            // A null status, "4000" and any unknown code all land here as a provider rejection. A
            // non-blank memo is appended to the toast text.
            activity.trackPayFail(PayStatus.PROVIDER_REJECTED)
            activity.setLoading(false)
            VipPurchaseActivity.showStatusToast(activity, if (memo.isNullOrBlank()) "支付失败，请稍后重试" else "支付失败：$memo")
        }
    }
}

/** PayTask could not be run at all. */
fun handlePayError(activity: VipPurchaseActivity, error: Exception) {
    Log.e(activity.tag, "Alipay SDK error", error)
    activity.trackPayFail(PayStatus.PROVIDER_LAUNCH_FAILED)
    activity.setLoading(false)
    VipPurchaseActivity.showStatusToast(activity, "调起支付宝失败：${error.message}")
}
