package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 微信订单查询请求
 */
data class WechatOrderQueryRequest(
    @SerializedName("outTradeNo") val outTradeNo: String
)
