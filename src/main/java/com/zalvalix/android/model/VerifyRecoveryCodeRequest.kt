package com.zalvalix.android.model

/**
 * 验证恢复码请求
 */
data class VerifyRecoveryCodeRequest(
    val username: String,
    val recoveryCode: String
)
