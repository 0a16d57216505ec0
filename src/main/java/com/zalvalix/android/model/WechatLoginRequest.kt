package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 微信登录请求
 */
data class WechatLoginRequest(
    @SerializedName("code") val code: String,
    // 设备信息
    @SerializedName("deviceBrand") val deviceBrand: String? = null,
    @SerializedName("deviceModel") val deviceModel: String? = null,
    @SerializedName("deviceAndroidVersion") val deviceAndroidVersion: String? = null,
    @SerializedName("deviceApiLevel") val deviceApiLevel: String? = null,
    @SerializedName("deviceFingerprint") val deviceFingerprint: String? = null
)
