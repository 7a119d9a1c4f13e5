package nz.co.garlerex.android.movie.abc.feature.ticketingflow

import io.reactivex.Observable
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

/**
 * Read access to the order being built in the ticketing flow, plus setters for comment and
 * delivery option.
 */
interface OrderService {
    val session: Observable<Session>
    val film: Observable<Film>
    val tickets: Observable<List<Ticket>>
    val seats: Observable<List<Seat>>
    val currentOrderComment: Single<String>
    /**
     * A PublishSubject, so subscribers only see delivery options set after they subscribe.
     */
    val currentDeliveryDefault: PublishSubject<DeliveryOption>
    val cinema: Single<Cinema>
    val allConcessions: Single<List<Selection>>

    val flowType: StateMachineFlowType

    val totalPoints: Single<Double>

    /**
     * Savings, total and booking fee are in cents as Long; points are a Double.
     */
    val totalSavings: Single<Long>

    val totalCents: Single<Long>

    val bookingFee: Single<Long>

    fun setOrderComment(comment: String)

    fun setOrderDeliveryOption(deliveryOption: DeliveryOption, isBookingComplete: Boolean, applyNewValue: Boolean)

    fun updateDeliveryOption()

    /**
     * Clears the order state so a new flow can start.
     */
    fun reset()

    fun hasBookings(): Boolean
}
