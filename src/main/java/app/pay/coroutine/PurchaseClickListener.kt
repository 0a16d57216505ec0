/*
 * One listener class serves several purchase-screen buttons, told apart by action. Both pay paths
 * first check the session. startOrder then records the method and product type on the activity and
 * turns on loading. Each path builds its request and launches the order coroutine in the
 * activity's lifecycle scope. The Alipay path also stores its trade number as pendingOrderId,
 * which handlePayResult later needs to confirm payment.
 */
package app.pay.coroutine

import analytics.PaymentMethod
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zalvalix.android.model.AlipayOrderRequest
import com.zalvalix.android.model.WechatPayOrderRequest
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * Buttons of the purchase screen: 0 pays the selected plan with Alipay, 1 with WeChat Pay, any
 * other value closes the screen.
 */
class PurchaseClickListener(private val activity: VipPurchaseActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> payWithAlipay()
            1 -> payWithWechat()
            else -> activity.finish()
        }
    }

    private fun payWithAlipay() {
        val user = activity.sessionStore.getUser()
        // A user id of zero or below counts as not logged in, just like a missing user.
        if (!activity.sessionStore.isLoggedIn() || user == null || user.id <= 0L) {
            Toast.makeText(activity, "请先登录后再购买会员", Toast.LENGTH_SHORT).show()
            return
        }
        val plan = activity.selectedPlan
        startOrder(PaymentMethod.ALIPAY, plan)
        // The trade number is "ZX", a 14-digit timestamp and a 6-digit random number (100000 to
        // 999999, since the upper bound is exclusive), 22 characters in all. Locale.US keeps the
        // digits ASCII.
        val outTradeNo = "ZX" + SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) +
            Random.nextInt(100000, 1000000)
        // This is set before the launch so that any later result can find the order.
        activity.pendingOrderId = outTradeNo
        val request = AlipayOrderRequest(
            outTradeNo = outTradeNo,
            totalAmount = PRICE,
            subject = plan.productName,
            body = plan.description,
            userId = user.id
        )
        activity.lifecycleScope.launch { AlipayOrderCoroutine(request, activity).createOrder() }
    }

    private fun payWithWechat() {
        val token = activity.sessionStore.getAccessToken()
        if (!activity.sessionStore.isLoggedIn() || token.isNullOrBlank()) {
            Toast.makeText(activity, "请先登录后再购买会员", Toast.LENGTH_SHORT).show()
            return
        }
        val plan = activity.selectedPlan
        startOrder(PaymentMethod.WECHAT, plan)
        val request = WechatPayOrderRequest(
            productId = plan.id,
            totalAmount = "9.90",
            description = plan.productName,
            userId = activity.sessionStore.getUser()?.id
        )
        activity.lifecycleScope.launch { WechatOrderCoroutine(activity, "Bearer $token", request).createOrder() }
    }

    private fun startOrder(method: PaymentMethod, plan: VipPlan) {
        activity.paymentMethod = method
        activity.productType = plan.type
        activity.setLoading(true)
        activity.showStatus("正在创建订单…")
    }

    companion object {
        const val PRICE = 9.9
    }
}
