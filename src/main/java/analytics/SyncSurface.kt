package analytics

/** The screen on which speech sync ran, reported as `sync_surface`. */
enum class SyncSurface(@JvmField val value: String) {
    PROMPTER("prompter")
}
