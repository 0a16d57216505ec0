/*
 * Declares Retrofit suspend calls for WeChat Pay, seen from Java as methods taking a Continuation.
 * Each returns the whole Response, so a non-2xx status reaches the caller instead of being thrown.
 */
package api;

import com.zalvalix.android.model.WechatOrderQueryRequest;
import com.zalvalix.android.model.WechatPayOrderRequest;
import com.zalvalix.android.model.WechatPayOrderResponse;
import com.zalvalix.android.model.WechatPayOrderStatusResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 微信支付API接口：下单和订单查询各有三个地址，按顺序尝试
 */
public interface WechatPayApi {

    /**
     * The token goes into the Authorization header exactly as passed, so any scheme prefix must
     * already be in it.
     */
    @POST("wechat/app/order")
    Object createWechatAppOrder(@Header("Authorization") String token, @Body WechatPayOrderRequest request,
            Continuation<? super Response<WechatPayOrderResponse>> continuation);

    /**
     * Takes the same body and returns the same reply type as createWechatAppOrder, so callers can
     * switch paths without changing payloads.
     */
    @POST("payment/wechat/create-order")
    Object createPaymentOrder(@Header("Authorization") String token, @Body WechatPayOrderRequest request,
            Continuation<? super Response<WechatPayOrderResponse>> continuation);

    @POST("api/payment/wechat/create-order")
    Object createApiPaymentOrder(@Header("Authorization") String token, @Body WechatPayOrderRequest request,
            Continuation<? super Response<WechatPayOrderResponse>> continuation);

    /**
     * Retrofit places orderId in the URL path and encodes it there; a GET sends no body.
     */
    @GET("wechat/orders/{order_id}")
    Object fetchOrder(@Header("Authorization") String token, @Path("order_id") String orderId,
            Continuation<? super Response<WechatPayOrderStatusResponse>> continuation);

    /**
     * Sends the order as a JSON body rather than in the path.
     */
    @POST("payment/wechat/query-order")
    Object queryOrder(@Header("Authorization") String token, @Body WechatOrderQueryRequest request,
            Continuation<? super Response<WechatPayOrderStatusResponse>> continuation);

    @POST("api/payment/wechat/query-order")
    Object queryOrderV2(@Header("Authorization") String token, @Body WechatOrderQueryRequest request,
            Continuation<? super Response<WechatPayOrderStatusResponse>> continuation);
}
