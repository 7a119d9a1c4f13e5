/*
 * Contract for the heading row: setup takes the confirmation screen's BookingInfo, and the row
 * then reads plain values and visibility flags.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

/**
 * Heading row of a booking: cinema, session and where the food is delivered or picked up.
 */
interface PrimaryInfoViewModel {
    val cinemaName: String
    val sessionInfo: String
    val isCinemaVisible: Boolean
    val isDeliveryTitleVisible: Boolean
    val isPickupTitleVisible: Boolean
    val isSessionInfoVisible: Boolean

    fun setup(bookingInfo: BookingConfirmationViewModel.BookingInfo)
}
