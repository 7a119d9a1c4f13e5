package nz.co.garlerex.android.movie.abc.feature.seatswap

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Seat
import io.reactivex.Single

interface SeatSwapService {
    fun getSeatMapForBooking(booking: Booking): Single<Theatre>
    /**
     * Takes both the old seats and the new seats for the booking, and yields the resulting seat
     * list.
     */
    fun swapSeats(oldSeats: List<Seat>, newSeats: List<Seat>, booking: Booking): Single<List<Seat>>
}
