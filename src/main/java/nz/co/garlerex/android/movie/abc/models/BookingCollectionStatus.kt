package nz.co.garlerex.android.movie.abc.models

/**
 * The pick-up state of a booking's food order; stored per booking and cinema.
 */
data class BookingCollectionStatus(
    val bookingId: String,
    val cinemaId: String,
    var dismissed: Boolean,
    var pickUpNumber: String?
)
