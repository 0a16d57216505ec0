/*
 * Gson payload for creating an Alipay order, mapping properties to snake_case keys; only body is
 * optional.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

data class AlipayOrderRequest(
    @SerializedName("out_trade_no") val outTradeNo: String,
    @SerializedName("total_amount") val totalAmount: Double,
    @SerializedName("subject") val subject: String,
    @SerializedName("body") val body: String? = null,
    @SerializedName("user_id") val userId: Long
)
