/*
 * Maps a grid position to its HelpTopic; 0 and 5 both give UNAVAILABLE, so callers must count
 * positions from 1.
 */
package unnamed

import nz.co.garlerex.android.movie.abc.models.HelpTopic

/**
 * The help topic at a one-based position of the get-help grid (1 food, 2 seat, 3 ice,
 * 4 condiments); any other position is UNAVAILABLE.
 */
fun Int.toGetHelpTopic(): HelpTopic = when (this) {
    1 -> HelpTopic.FOOD_PROBLEM
    2 -> HelpTopic.SEAT_PROBLEM
    3 -> HelpTopic.EXTRA_ICE
    4 -> HelpTopic.EXTRA_CONDIMENTS
    else -> HelpTopic.UNAVAILABLE
}
