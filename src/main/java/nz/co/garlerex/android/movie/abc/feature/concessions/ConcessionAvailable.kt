package nz.co.garlerex.android.movie.abc.feature.concessions

/** The concession can be bought now. */
object ConcessionAvailable : ConcessionAvailabilityStatus()

/** The concession, or an item it needs, has no stock left. */
object ConcessionSoldOut : ConcessionAvailabilityStatus()
