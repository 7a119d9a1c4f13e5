package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent

/**
 * The stock of an item: per business day, or for good when no day is limited.
 */
data class ConcessionSellingLimits(
    val dailyLimits: List<ConcessionDailySellingLimit>,
    val indefiniteLimit: Int?
) {
    /** The day's own limit wins over the one for good; null when neither limits the day. */
    fun quantityAvailableOn(date: BusinessDateComponent): Int? =
        dailyLimits.firstOrNull { it.day == date }?.quantityAvailable ?: indefiniteLimit
}
