package analytics

/** Why a VIP purchase did not complete, reported as `failure_reason` of vip_pay_fail. */
enum class PayStatus(@JvmField val reason: String) {
    ORDER_CREATE_FAILED("order_create_failed"),
    CONFIRMATION_FAILED("confirmation_failed"),
    USER_CANCELLED("user_cancelled"),
    PROVIDER_REJECTED("provider_rejected"),
    PROVIDER_UNAVAILABLE("provider_unavailable"),
    PROVIDER_LAUNCH_FAILED("provider_launch_failed")
}
