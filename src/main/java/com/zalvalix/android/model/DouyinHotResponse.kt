package com.zalvalix.android.model

// 抖音热点API响应
data class DouyinHotResponse(
    val code: Int,
    val data: DouyinHotData?
)
