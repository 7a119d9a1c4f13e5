package unnamed

import nz.co.garlerex.android.movie.abc.models.SeatPosition

/**
 * A seating area category of a theatre and how many seats the order takes in it.
 */
class AreaCategory(
    val AreaCategoryCode: String,
    val IsInSeatDeliveryEnabled: Boolean? = null,
    var SeatsToAllocate: Int = 0,
    var SeatsAllocatedCount: Int = 0,
    var SelectedSeats: MutableList<SeatPosition>? = null
)
