package nz.co.garlerex.android.movie.abc.analytics

/**
 * One analytics event: its name and parameters as the backend receives them.
 */
abstract class AnalyticsEvent(val name: String, val parameters: Map<String, Any?> = emptyMap())

/** Parameter key of the purchase flow every flow-tagged event carries. */
internal const val FLOW = "flow_type"
