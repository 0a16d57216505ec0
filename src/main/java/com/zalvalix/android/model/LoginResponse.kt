/*
 * Maps the JSON "userInfo" object to user, alongside the token string.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("userInfo")
    val user: User,
    
    @SerializedName("token")
    val token: String
)
