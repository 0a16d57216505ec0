package analytics

/** Why speech sync could not start, reported as `failure_reason`. */
enum class SyncFailureReason(@JvmField val value: String) {
    PERMISSION_DENIED("permission_denied"),
    EMPTY_SCRIPT("empty_script")
}
