/*
 * Read side and edit side of the order being built in the ticketing flow, as other screens see it.
 * Values that may be absent come back as Maybe, and values always expected come back as Single.
 * Totals are split into points as a Double and savings, cents and booking fee as Long. Setters
 * cover the free-text comment and the delivery option, and reset and hasBookings relate to the
 * whole order.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.DeliveryOption
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType

interface OrderService {
    fun getSession(): Maybe<Session>
    fun getFilm(): Maybe<Film>
    fun getTickets(): Maybe<List<Ticket>>
    fun getSeats(): Maybe<List<Seat>>
    fun getCurrentOrderComment(): Single<String>
    /**
     * A PublishSubject gives a subscriber only the values emitted after it subscribes, so callers
     * must subscribe before defaults are pushed.
     */
    fun getCurrentDeliveryDefault(): PublishSubject<DeliveryOption>
    fun getCinema(): Single<Cinema>
    fun getAllConcessions(): Single<List<Selection>>

    fun getFlowType(): StateMachineFlowType

    fun getTotalPoints(): Single<Double>

    fun getTotalSavings(): Single<Long>

    fun getTotalCents(): Single<Long>

    fun getBookingFee(): Single<Long>

    fun setOrderComment(comment: String)

    fun setOrderDeliveryOption(deliveryOption: DeliveryOption, defaultOnly: Boolean, isUserSelection: Boolean)

    fun updateDeliveryOption()

    fun reset()

    fun hasBookings(): Boolean
}
