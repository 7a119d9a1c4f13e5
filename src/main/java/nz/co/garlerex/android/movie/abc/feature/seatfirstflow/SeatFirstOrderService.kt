/*
 * Declares the seat-first ordering service: loading a seat map as a Theatre paired with an Int,
 * sending chosen tickets or seats, and checking whether a session allows seat-first ordering.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.models.Seat
import io.reactivex.Completable
import io.reactivex.Single

interface SeatFirstOrderService {

    fun getSeatMap(): Single<Pair<Theatre, Int>>

    fun setTickets(tickets: List<Ticket>): Completable

    fun setSeats(seats: List<Seat>): Completable

    fun isSeatFirstOrderingEnabled(sessionId: String): Single<Boolean>
}
