/*
 * Pairs an optional day-of-week number with that day's selling availability.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

data class SellingTimeRestriction(
    val dayOfWeek: Int?,
    val availability: SellingAvailability
)
