package nz.co.garlerex.android.movie.abc.service.restbooking

/**
 * The mark as collected request object.
 */
data class MarkBookingAsCollectedRequest(val CinemaId: String, val BookingNumber: String, val PrepareConcessionsOnly: Boolean,
                                         val OptionalClientName: String? = "Android", val OptionalClientId: String? = null, val OptionalClientClass: String? = null) {}
