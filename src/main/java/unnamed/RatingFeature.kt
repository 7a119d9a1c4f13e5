package unnamed

/**
 * Parts of the app that can be rated, each switched on by the rating settings.
 */
enum class RatingFeature { Film, Trailer }
