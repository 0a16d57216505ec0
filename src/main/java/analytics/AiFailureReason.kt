package analytics

/** Why an AI copywriting generation failed, reported as `failure_reason`. */
enum class AiFailureReason(@JvmField val value: String) {
    INVALID_REQUEST("invalid_request"),
    AUTH_EXPIRED("auth_expired"),
    RATE_LIMITED("rate_limited"),
    SERVER_ERROR("server_error"),
    TIMEOUT("timeout"),
    NETWORK("network"),
    STREAM_PARSE("stream_parse"),
    EMPTY_RESPONSE("empty_response"),
    UNKNOWN("unknown")
}
