/*
 * Creates an Alipay order on the server and, when the response carries order info, starts the
 * purchase screen's order polling, shows a status line and hands the order string to
 * AlipayPayCoroutine on a background coroutine. Each failure path (blank order info, non-success
 * response or a thrown exception) records ORDER_CREATE_FAILED, turns loading off and shows a
 * toast.
 */
package app.pay.coroutine

import android.util.Log
import androidx.lifecycle.lifecycleScope
import api.ServiceLocator
import com.zalvalix.android.model.AlipayOrderRequest
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.PayStatus

class AlipayOrderCoroutine(
    private val request: AlipayOrderRequest,
    private val activity: VipPurchaseActivity
) {
    suspend fun createOrder() {
        try {
            // A network error or any other exception thrown here goes to the catch block below.
            val response = ServiceLocator.getAlipayApi().createAlipayOrder(request)
            val code = response.code()
            if (response.isSuccessful) {
                val orderInfo = response.body()?.orderInfo
                Log.d(activity.tag, "Order created successfully, orderInfo length=${orderInfo?.length}")
                // A missing body, a missing field and an empty or whitespace-only string all count
                // as failure.
                if (orderInfo.isNullOrBlank()) {
                    activity.trackPayFail(PayStatus.ORDER_CREATE_FAILED)
                    activity.setLoading(false)
                    VipPurchaseActivity.showStatusToast(activity, "服务器未返回支付信息，请稍后重试")
                } else {
                    activity.startOrderPolling()
                    activity.showStatus("订单创建成功，正在唤起支付宝…")
                    // Payment runs on Dispatchers.IO in the activity's lifecycleScope, so it is
                    // cancelled with the activity; loading is not turned off on this path.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        AlipayPayCoroutine(activity, orderInfo).run()
                    }
                }
            } else {
                activity.trackPayFail(PayStatus.ORDER_CREATE_FAILED)
                activity.setLoading(false)
                // The error body is only logged; the toast shows just the HTTP code.
                val errorText = response.errorBody()?.string()
                Log.e(activity.tag, "createAlipayOrder failed: code=$code, error=$errorText")
                VipPurchaseActivity.showStatusToast(activity, "创建订单失败，错误码：$code")
            }
        } catch (e: Exception) {
            activity.trackPayFail(PayStatus.ORDER_CREATE_FAILED)
            activity.setLoading(false)
            Log.e(activity.tag, "createAlipayOrder exception", e)
            VipPurchaseActivity.showStatusToast(activity, "创建订单失败：${e.message}")
        }
    }
}
