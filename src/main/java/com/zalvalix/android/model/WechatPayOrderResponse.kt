package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 微信支付下单结果：订单号和调起微信支付(PayReq)所需的参数
 */
data class WechatPayOrderResponse(
    @SerializedName(value = "orderId", alternate = ["outTradeNo", "out_trade_no"]) val orderId: String?,
    @SerializedName(value = "appId", alternate = ["appid"]) val appId: String?,
    @SerializedName(value = "partnerId", alternate = ["partnerid"]) val partnerId: String?,
    @SerializedName(value = "prepayId", alternate = ["prepayid"]) val prepayId: String?,
    @SerializedName(value = "packageValue", alternate = ["package"]) val packageValue: String?,
    @SerializedName(value = "nonceStr", alternate = ["noncestr"]) val nonceStr: String?,
    @SerializedName(value = "timeStamp", alternate = ["timestamp"]) val timeStamp: String?,
    @SerializedName("sign") val sign: String?
)
