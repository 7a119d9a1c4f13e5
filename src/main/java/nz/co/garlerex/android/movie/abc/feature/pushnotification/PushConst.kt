/*
 * Maps the action named in a push to the intent that opens its screen. Each ActionType pairs an
 * intent action under a common prefix with the extra that carries the push's actionArg.
 * getActionType looks the name up ignoring case and falls back to None, so unknown pushes open no
 * particular screen.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

/**
 * The push message actions (the "action" value of a push) and the intents that open their
 * screens (read back by mapPushMessageInfo).
 */
object PushConst {
    const val EXTRA_IS_PUSH_NOTIFICATION = "isPushNotification"
    const val EXTRA_TRACKING_SOURCE = "EXTRA_TRACKING_SOURCE"
    /**
     * Prefix applied to every intent action so they share one namespace.
     */
    private const val ACTION_PREFIX = "nz.co.garlerex.android.movie.abc."

    /**
     * @property intentAction the intent action that opens the screen, null when the push opens none
     * @property extra the intent extra that carries the push's actionarg
     */
    enum class ActionType(val intentAction: String?, val extra: String?) {
        /**
         * For example, a push with action "showbooking" opens this screen with its actionArg under
         * EXTRA_BOOKING_ID.
         */
        ShowBooking(ACTION_PREFIX + "ACTION_SHOW_BOOKING", "EXTRA_BOOKING_ID"),
        /**
         * Opens the movie list; no argument is needed.
         */
        ShowMovies(ACTION_PREFIX + "ACTION_SHOW_MOVIES", null),
        ShowMovieInfo(ACTION_PREFIX + "ACTION_SHOW_MOVIE_INFO", "EXTRA_FILM_ID"),
        ShowRecognitionInfo(ACTION_PREFIX + "ACTION_SHOW_RECOGNITION_INFO", "EXTRA_RECOGNITION_ID"),
        ShowUrlContent(ACTION_PREFIX + "ACTION_SHOW_URL_CONTENT", "EXTRA_URL"),
        ShowMessageInfo(ACTION_PREFIX + "ACTION_SHOW_MESSAGE_INFO", "EXTRA_LOYALTY_MESSAGE_ID"),
        /** The booking changed on the server: it is fetched again, no banner shows. */
        BookingUpdated(null, null),
        /** A staff member took up the member's get-help request. */
        Help(null, null),
        /**
         * Used for a missing or unrecognised action name.
         */
        None(null, null)
    }

    /** The push action by name, ignoring case; None for a missing or unknown one. */
    fun getActionType(action: String?): ActionType =
        ActionType.values().firstOrNull { it.name.equals(action, ignoreCase = true) } ?: ActionType.None
}
