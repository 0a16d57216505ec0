package analytics

/** One analytics event: its name and parameters, as handed to [AnalyticsTracker.track]. */
data class AnalyticsEvent(val eventName: String, val params: Map<String, Any?> = emptyMap())
