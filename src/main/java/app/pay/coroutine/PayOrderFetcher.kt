/*
 * Picks one of three WeChat order-creation endpoints by index and returns the Retrofit response
 * paired with that endpoint's path label.
 */
package app.pay.coroutine

import api.ServiceLocator
import com.zalvalix.android.model.WechatPayOrderRequest
import com.zalvalix.android.model.WechatPayOrderResponse
import retrofit2.Response

class PayOrderFetcher(
    private val endpointIndex: Int,
    private val authToken: String,
    private val request: WechatPayOrderRequest
) {
    /**
     * Lets an instance be called like a function, so fetcher() equals fetcher.fetch().
     */
    suspend operator fun invoke() = fetch()

    suspend fun fetch(): Pair<Response<WechatPayOrderResponse>, String> {
        // Any index other than 0 or 1 falls through to the last endpoint; for example, 5 or -1
        // both give "api/payment/wechat/create-order".
        return when (endpointIndex) {
            0 -> ServiceLocator.getWechatPayApi().createWechatAppOrder(authToken, request) to "wechat/app/order"
            1 -> ServiceLocator.getWechatPayApi().createPaymentOrder(authToken, request) to "payment/wechat/create-order"
            else -> ServiceLocator.getWechatPayApi().createApiPaymentOrder(authToken, request) to "api/payment/wechat/create-order"
        }
    }
}
