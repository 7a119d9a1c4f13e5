/*
 * Maps purchase-flow state machine states to the fragment that shows each one, and tells which
 * states are roots of the flow. getFragmentForState builds a fresh fragment on every call, so
 * callers own each instance and get no reuse. isRootState stands apart from that mapping: it
 * accepts null and never throws, so it can be asked about any state, even one with no fragment.
 */
package nz.co.garlerex.android.movie.abc.purchaseflow

import androidx.fragment.app.Fragment
import nz.co.garlerex.android.movie.abc.feature.concessions.CinemaForFoodWizardContentFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.ConcessionDeliveryModeSelectionFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.ConcessionPickupOrDeliverySelectionFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionWizardFragment
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsFragment
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstSeatMapFragment
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer.CustomerDetailFragment
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsFragment
import nz.co.garlerex.android.movie.abc.feature.ticketlist.WizardTicketListFragment
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipFragment
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.ui.fragments.content.BookingInfoContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.content.CinemaContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.content.FilmContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.content.PurchasesContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.WizardCinemaFirstFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.WizardFilmFirstFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.WizardSeatSelectionFragment

object PurchaseFlowFragmentFactory {

    @JvmStatic
    fun getFragmentForState(state: State): Fragment {
        return when (state) {
            // Session selection pairs each state with the opposite-named wizard:
            // CINEMA_SESSION_SELECTION opens the film-first wizard, and FILM_SESSION_SELECTION
            // opens the cinema-first wizard.
            State.CINEMA_SESSION_SELECTION -> WizardFilmFirstFragment()
            State.FILM_SESSION_SELECTION -> WizardCinemaFirstFragment()
            State.CONCESSION_GRID -> ConcessionWizardFragment()
            // Ticket-first and seat-first flows share WizardTicketListFragment for their ticket
            // lists; only their seat-map fragments differ.
            State.TICKET_FIRST_TICKET_LIST -> WizardTicketListFragment()
            State.TICKET_FIRST_SEAT_MAP -> WizardSeatSelectionFragment()
            State.SEAT_FIRST_TICKET_LIST -> WizardTicketListFragment()
            State.SEAT_FIRST_SEAT_MAP -> SeatFirstSeatMapFragment()
            State.CONCESSION_LIST_OPTIONS -> ConcessionDeliveryModeSelectionFragment()
            State.CONCESSION_DELIVERY_OPTIONS -> ConcessionPickupOrDeliverySelectionFragment()
            State.CUSTOMER_DETAIL -> CustomerDetailFragment()
            State.PAYMENT_LIST -> PaymentOptionsFragment()
            // All booking-info states share one fragment class and differ only in BackTo. SUCCESS
            // uses FLOWSTART, plain and linked details use NONE, and expiring details use DEFAULT.
            State.SUCCESS -> BookingInfoContentFragment.newInstance(BookingInfoContentFragment.BackTo.FLOWSTART)
            State.PAY_WITH_POINTS -> PayWithPointsFragment()
            State.ADD_TIP_PAGE -> AddTipFragment()
            State.FILM_LIST -> FilmContentFragment()
            State.CINEMA_LIST -> CinemaContentFragment()
            State.BOOKING_LIST -> PurchasesContentFragment()
            State.BOOKING_DETAIL, State.LINKED_BOOKING_DETAIL ->
                BookingInfoContentFragment.newInstance(BookingInfoContentFragment.BackTo.NONE)
            State.EXPIRING_BOOKING_DETAIL -> BookingInfoContentFragment.newInstance(BookingInfoContentFragment.BackTo.DEFAULT)
            State.CINEMA_LIST_CONCESSIONS -> CinemaForFoodWizardContentFragment()
            else -> throw IllegalStateException("No Fragment mapped to State: $state")
        }
    }

    @JvmStatic
    fun isRootState(state: State?): Boolean = when (state) {
        State.FILM_LIST,
        State.CINEMA_LIST,
        State.CINEMA_LIST_CONCESSIONS-> true
        else -> false
    }
}
