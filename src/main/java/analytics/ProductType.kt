package analytics

/** What a VIP purchase buys, reported as `product_id`. */
enum class ProductType(@JvmField val num: Int) {
    VIP_MONTHLY(1),
    FLOATING_AD_FREE_MONTHLY(2)
}
