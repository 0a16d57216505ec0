/*
 * Gson model for the order-creation reply; orderInfo may be null.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

data class AlipayOrderResponse(
    @SerializedName("orderInfo") val orderInfo: String?
)
