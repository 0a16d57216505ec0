/*
 * Chooses one of three WeChat pay API routes by endpoint and queries an order on it with the user
 * token and order id.
 */
package app.pay.coroutine

import api.ServiceLocator
import com.zalvalix.android.model.WechatOrderQueryRequest
import com.zalvalix.android.model.WechatPayOrderStatusResponse
import retrofit2.Response

class WechatOrderQueryFunction(
    private val endpoint: Int,
    private val userToken: String,
    private val orderId: String
) {
    // Returns the response together with the route it was queried from.
    suspend operator fun invoke(): Pair<Response<WechatPayOrderStatusResponse>, String> {
        // Endpoint 0 looks the order up by id, 1 sends the id as outTradeNo, and every other
        // value, negatives included, uses the V2 query route.
        return when (endpoint) {
            0 -> {
                val body = ServiceLocator.wechatPayApi.value.fetchOrder(userToken, orderId)
                Pair(body, "wechat/orders/{order_id}")
            }
            1 -> {
                val body = ServiceLocator.wechatPayApi.value.queryOrder(userToken, WechatOrderQueryRequest(outTradeNo = orderId))
                Pair(body, "payment/wechat/query-order")
            }
            else -> {
                val body = ServiceLocator.wechatPayApi.value.queryOrderV2(userToken, WechatOrderQueryRequest(outTradeNo = orderId))
                Pair(body, "api/payment/wechat/query-order")
            }
        }
    }
}
