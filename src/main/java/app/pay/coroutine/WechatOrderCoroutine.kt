/*
 * Requests a WeChat order through VipPurchaseActivity.createOrder, which returns payment data plus
 * the endpoint label it used. With data, it records the order id on the activity, starts polling,
 * turns loading off and launches WeChat pay through the activity's paymentLauncher. Null data or
 * an exception records ORDER_CREATE_FAILED and shows a toast.
 */
package app.pay.coroutine

import android.util.Log
import com.zalvalix.android.model.WechatPayOrderRequest
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import analytics.PayStatus

class WechatOrderCoroutine(
    private val activity: VipPurchaseActivity,
    private val token: String,
    private val request: WechatPayOrderRequest
) {
    suspend fun createOrder() {
        try {
            val (wxpayData, usedEndpoint) = VipPurchaseActivity.createOrder(activity, token, request)
            if (wxpayData != null) {
                // The id is stored before polling starts, so the activity already holds it when
                // polling begins.
                activity.orderId = wxpayData.orderId
                activity.startOrderPolling()
                activity.showStatus("订单创建成功，正在唤起微信…")
                activity.setLoading(false)
                WechatPayLauncher.launch(activity, wxpayData, activity.paymentLauncher)
            } else {
                activity.trackPayFail(PayStatus.ORDER_CREATE_FAILED)
                activity.setLoading(false)
                // The endpoint label in the toast shows which endpoint returned no parameters.
                VipPurchaseActivity.showStatusToast(activity, "服务器未返回微信支付参数: $usedEndpoint")
            }
        } catch (e: Exception) {
            activity.trackPayFail(PayStatus.ORDER_CREATE_FAILED)
            activity.setLoading(false)
            Log.e(activity.tag, "createWechatOrder exception", e)
            VipPurchaseActivity.showStatusToast(activity, "创建微信订单失败：${e.message}")
        }
    }
}
