package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * 用户模型
 *
 * 支持多种字段命名格式：
 * - 驼峰命名：deviceBrand, deviceModel 等
 * - 下划线命名：device_brand, device_model 等
 */
data class User(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("username") val username: String = "",
    @SerializedName("email") val email: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("vip") val vip: Int = 0,
    @SerializedName(value = "vipDate", alternate = ["vip_date"]) val vipDate: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    // 设备信息字段（支持驼峰和下划线两种格式）
    @SerializedName(value = "deviceBrand", alternate = ["device_brand"]) val deviceBrand: String? = null,
    @SerializedName(value = "deviceModel", alternate = ["device_model"]) val deviceModel: String? = null,
    @SerializedName(value = "deviceAndroidVersion", alternate = ["device_android_version"]) val deviceAndroidVersion: String? = null,
    @SerializedName(value = "deviceApiLevel", alternate = ["device_api_level"]) val deviceApiLevel: Int? = null,
    @SerializedName(value = "deviceFingerprint", alternate = ["device_fingerprint"]) val deviceFingerprint: String? = null,
    // 登录渠道
    @SerializedName("channel") val channel: String? = "mobile",
    // 微信相关字段
    @SerializedName("openid") val openid: String? = null,
    @SerializedName("unionid") val unionid: String? = null,
    @SerializedName("wechatNickname") val wechatNickname: String? = null,
    @SerializedName("wechatAvatar") val wechatAvatar: String? = null,
    @SerializedName("wechatBindTime") val wechatBindTime: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null
)
