/*
 * Shares the chosen booking and the shown booking between screens; BookingDisplayData implements
 * it.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

/**
 * Which booking the booking details screen shows.
 */
interface IBookingDisplayData {

    /**
     * The booking chosen for the screen to show, null when none.
     */
    val selectedBookingId: String?

    /**
     * isFlashSale marks a booking just paid for, whose screen starts with the payment success.
     */
    fun setSelectedBookingId(vistaBookingId: String, isFlashSale: Boolean = false)

    /**
     * In BookingDisplayData this is true only for a selection made with isFlashSale set, until
     * another selection or an empty displaying id replaces it.
     */
    fun shouldShowPaymentSuccess(): Boolean

    /**
     * The booking on screen; empty when the screen closes, which also ends the selection.
     */
    fun setDisplayingBookingId(bookingId: String)
}
