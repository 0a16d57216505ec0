package analytics

/** How an AI copywriting generation was unlocked, reported as `access_type`. */
enum class AiAccessType(@JvmField val value: String) {
    FREE("free"),
    VIP("vip"),
    REWARDED_AD("rewarded_ad")
}
