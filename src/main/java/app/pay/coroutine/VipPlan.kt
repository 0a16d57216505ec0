package app.pay.coroutine

import analytics.ProductType

/**
 * One purchasable plan: its id sent to the server, the texts shown, the order subject and the
 * analytics product type.
 */
data class VipPlan(
    val id: String,
    val title: String,
    val description: String,
    val productName: String,
    val type: ProductType
)
