/*
 * Sends new seats for a booking at a cinema, completing without a value.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import nz.co.garlerex.android.movie.abc.models.Seat
import io.reactivex.Completable

interface SeatSwapRepository {
    fun swapSeats(newSeats: List<Seat>, bookingId: String, cinemaId: String): Completable
}
