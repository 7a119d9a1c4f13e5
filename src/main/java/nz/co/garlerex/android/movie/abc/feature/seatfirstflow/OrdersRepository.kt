/*
 * Declares seat-first order operations: opening an order for a cinema, then sending bare seats, or
 * tickets paired with their seats, for a session and receiving the updated Order.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.models.Seat
import io.reactivex.Completable
import io.reactivex.Single

interface OrdersRepository {

    fun createOrder(cinemaId: String): Completable

    fun setSeats(seats: List<Seat>, sessionId: String): Single<Order>

    fun setSeatsAndTickets(ticketToSeatsList: List<Pair<Ticket, List<Seat>>>, sessionId: String): Single<Order>
}
