/*
 * Entry points that start or end an order for each way into buying: cinema first, film first, food
 * alone, food for a booking or for pickup, and a friend's tagged session. It also brings local
 * state in line with orders from the server.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingTagInfo
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import unnamed.OrderV1

/**
 * Starts, resets and updates the order state for each purchase flow.
 */
interface IOrderStateService {

    fun acceptTermsAndConditions(acceptedTermsAndConditions: Boolean)

    fun areTermsAndConditionsAccepted(): Boolean

    fun reset()

    /**
     * Cancels the order on the server, then resets it here.
     */
    fun resetAndCancelOrder()

    /**
     * Each resetOrderState method starts the order for one flow from the given cinema, film or
     * booking.
     */
    fun resetOrderStateForCinemasFirstPurchaseFlow(cinema: Cinema)

    fun resetOrderStateForFilmsFirstPurchaseFlow(film: Film)

    fun resetOrderStateForFoodPurchaseFlow(cinema: Cinema)

    fun resetOrderStateForFoodPurchaseFlowExistingBooking(booking: Booking)

    fun resetOrderStateForFoodPurchaseFlowPickUp(cinema: Cinema)

    fun resetOrderStateForFoodPurchaseFlowPickUpFromBooking(cinema: Cinema, cinemaOperatorId: String?, session: Session?)

    /**
     * Starts an order for the session a friend invited the user to.
     */
    fun setupOrderStateFromTag(info: BookingTagInfo, session: Session?, isFirstSeatAutoSelected: Boolean?)

    /**
     * Takes the tickets, seats and booking fee of the server's order.
     */
    fun updateOrderState(order: Order): Completable

    /**
     * Returns a Completable, so, as with updateOrderState, the update runs only when something
     * subscribes.
     */
    fun updateConcessionsFromOrderState(order: OrderV1): Completable
}
