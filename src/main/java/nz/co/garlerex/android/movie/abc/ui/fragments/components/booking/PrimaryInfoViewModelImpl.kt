/*
 * Derives the primary booking header from a booking and its optional parent: cinema name, a
 * session summary, and which titles and sections are visible. Every property is computed on each
 * read from the stored bookings and the state machine's current state, so setup must run first and
 * results follow state changes. A parent booking marks this one as linked; its session details
 * appear only when it stands alone or the linked booking detail state is active.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.statemachine.State

class PrimaryInfoViewModelImpl @Inject constructor(
        private val dateFormatProvider: IDateFormatProvider,
        private val stringResources: StringResources,
        private val stateMachine: IStateMachine) : PrimaryInfoViewModel {

    /**
     * lateinit: every getter reads it, so any read before setup throws.
     */
    private lateinit var booking: Booking
    private var parentBooking: Booking? = null

    // computed
    override val cinemaName: String
        get() = booking.cinema?.name ?: ""

    override val sessionInfo: String
        get() {
            // When hidden, a single space is returned rather than an empty string.
            return if (isSessionInfoVisible) {
                val filmInfo = StringBuilder()
                var seatInfo: String? = null

                // For a delivery-only booking with title X, a showtime, screen S and row F seat
                // 12, the result is X, short time, newline, then S, comma, the seat format filled
                // with F 12.
                if (booking.isDeliveryOnlyConcessionBooking()) {
                    booking.deliveryInfo.filmTitle?.let { filmInfo.append(it) }
                    // The comma is appended even when there is no film title.
                    filmInfo.append(", ")
                    booking.deliveryInfo.showtime?.let {
                        filmInfo.append(dateFormatProvider.shortTime(it.toDateTime()))
                        filmInfo.append("\n")
                    }

                    // Prefers the first session's screen name and falls back to the delivery info
                    // screen.
                    val screenName: String? =
                            if (booking.sessions?.isNotEmpty() == true) {
                                booking.sessions[0].screenName
                            } else {
                                booking.deliveryInfo?.screen
                            }

                    if (booking.deliveryInfo != null) {
                        seatInfo = String.format(stringResources.getString(R.string.booking_seat_format),
                                "${booking.deliveryInfo.row} ${booking.deliveryInfo.seatNumber}")
                    }

                    screenName?.let { filmInfo.append(it) }

                    seatInfo?.let {
                        filmInfo.append(", ")
                        filmInfo.append(it)
                    }
                }

                filmInfo.toString()
            } else " "
        }

    /**
     * Non-linked bookings always show the cinema; linked ones show it only in the linked booking
     * detail state.
     */
    override val isCinemaVisible: Boolean get() = !booking.isLinkedBooking() || stateMachine.getCurrentState() == State.LINKED_BOOKING_DETAIL

    /**
     * Concession-only bookings show the delivery title when they are delivery-only or linked.
     */
    override val isDeliveryTitleVisible: Boolean
        get() = booking.isConcessionOnly() && (booking.isDeliveryOnlyConcessionBooking() || booking.isLinkedBooking())

    override val isPickupTitleVisible: Boolean
        get() = booking.isConcessionOnly() && booking.isPickUpOnlyConcessionBooking()

    /**
     * Needs a delivery-only booking, plus either no parent or the linked booking detail state.
     */
    override val isSessionInfoVisible: Boolean
        get() = (parentBooking == null || stateMachine.getCurrentState() == State.LINKED_BOOKING_DETAIL) && booking.isDeliveryOnlyConcessionBooking()

    override fun setup(bookingInfo: BookingConfirmationViewModel.BookingInfo) {
        booking = bookingInfo.booking
        parentBooking = bookingInfo.parentBooking
    }
}
