package unnamed

import nz.co.garlerex.android.movie.abc.models.SeatPosition
import nz.co.garlerex.android.movie.abc.models.SeatStatus

/**
 * A seat of the layout. Status is its current state for this order, OriginalStatus the state the
 * server sent; a sofa seat lists the seats of its sofa in SeatsInGroup.
 */
class TheatreSeat(
    val Id: String,
    val Position: SeatPosition,
    var Status: SeatStatus,
    val OriginalStatus: SeatStatus? = null,
    val SeatStyle: SeatStyle? = null,
    val SeatsInGroup: List<SeatPosition>? = null,
    val IsCheckedIn: Boolean = false
)
