package analytics

/** How a VIP purchase is paid, reported as `payment_method`. */
enum class PaymentMethod(@JvmField val num: Int) {
    ALIPAY(1),
    WECHAT(2)
}
