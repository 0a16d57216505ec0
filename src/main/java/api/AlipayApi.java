package api;

import com.zalvalix.android.model.AlipayOrderRequest;
import com.zalvalix.android.model.AlipayOrderResponse;
import com.zalvalix.android.model.AlipayOrderStatusResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 支付宝支付API接口
 */
public interface AlipayApi {

    // ── 创建订单 ──
    @POST("alipay/app/order")
    Object createAlipayOrder(@Body AlipayOrderRequest request,
            Continuation<? super Response<AlipayOrderResponse>> continuation);

    // ── 查询订单状态 ──
    @GET("alipay/orders/{out_trade_no}")
    Object queryOrderStatus(@Path("out_trade_no") String outTradeNo,
            Continuation<? super Response<AlipayOrderStatusResponse>> continuation);
}
