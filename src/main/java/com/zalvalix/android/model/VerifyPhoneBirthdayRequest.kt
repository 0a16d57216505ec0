package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 验证手机号和生日请求
 */
data class VerifyPhoneBirthdayRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("birthday") val birthday: String
)
