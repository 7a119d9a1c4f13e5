package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent

/**
 * Represents the daily selling limits for a particular day.
 *
 * @param day to get the daily limit for, may be null
 * @param quantityAvailable for this day
 */
data class ConcessionDailySellingLimit(
    val day: BusinessDateComponent?,
    val quantityAvailable: Int
)
