package nz.co.garlerex.android.movie.abc.feature.homepage

/**
 * Watch now session class for the home page
 * @property image - String - session image
 * @property sessionId String- session identifier
 * @property startTime String - session start time
 */
data class WatchNowSession(val image: String, val sessionId: String, val startTime: String)
