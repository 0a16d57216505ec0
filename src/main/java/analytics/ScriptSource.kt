package analytics

/** Where a newly created script came from, reported as `script_source`. */
enum class ScriptSource(@JvmField val value: String) {
    MANUAL("manual"),
    DOUYIN_IMPORT("douyin_import")
}
