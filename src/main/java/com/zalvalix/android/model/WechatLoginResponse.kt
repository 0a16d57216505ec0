package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of phone login and WeChat login: the user, the access token and whether the account was
 * created by this login.
 */
data class WechatLoginResponse(
    @SerializedName(value = "user", alternate = ["userInfo"]) val user: User,
    @SerializedName("token") val token: String,
    @SerializedName("isNewUser") val isNewUser: Boolean = false
)
