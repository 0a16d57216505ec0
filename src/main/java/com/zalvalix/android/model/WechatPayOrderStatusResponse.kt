package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 微信订单状态：status 为 SUCCESS 时表示已支付
 */
data class WechatPayOrderStatusResponse(
    @SerializedName(value = "orderId", alternate = ["outTradeNo"]) val orderId: String? = null,
    @SerializedName(value = "status", alternate = ["tradeState"]) val status: String = "",
    @SerializedName("payTime") val payTime: String? = null,
    @SerializedName("transactionId") val transactionId: String? = null,
    @SerializedName("vip") val vip: Int? = null,
    @SerializedName("vipDate") val vipDate: String? = null
)
