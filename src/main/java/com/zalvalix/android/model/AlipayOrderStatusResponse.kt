/*
 * Gson model of an order's status, sharing out_trade_no, total_amount, subject and user_id keys
 * with AlipayOrderRequest; alipay_trade_no and pay_time may be null.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

data class AlipayOrderStatusResponse(
    @SerializedName("out_trade_no") val outTradeNo: String,
    @SerializedName("status") val status: String,
    @SerializedName("total_amount") val totalAmount: Double,
    @SerializedName("subject") val subject: String,
    @SerializedName("alipay_trade_no") val alipayTradeNo: String? = null,
    @SerializedName("pay_time") val payTime: String? = null,
    @SerializedName("user_id") val userId: Long
)
