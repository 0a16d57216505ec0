package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 微信支付下单请求：套餐、金额（元）和订单说明
 */
data class WechatPayOrderRequest(
    @SerializedName("productId") val productId: String,
    @SerializedName("totalAmount") val totalAmount: String,
    @SerializedName("description") val description: String,
    @SerializedName("userId") val userId: Long? = null
)
