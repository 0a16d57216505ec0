package analytics

/** How a prompter session scrolled, reported as `prompter_mode`. */
enum class PrompterMode(@JvmField val value: String) {
    MANUAL("manual"),
    SPEECH_SYNC("speech_sync")
}
