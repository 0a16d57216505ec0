package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 发送短信验证码请求
 */
data class SendCodeRequest(
    @SerializedName("phone") val phone: String
)
