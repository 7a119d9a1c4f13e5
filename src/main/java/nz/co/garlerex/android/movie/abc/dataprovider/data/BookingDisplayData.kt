/*
 * Holds which booking is chosen and which is on screen; closing the screen with an empty id drops
 * the choice.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton

@Singleton
class BookingDisplayData : IBookingDisplayData {

    override var selectedBookingId: String? = null
        private set

    private var isFlashSale = false

    /**
     * The booking on screen, empty when none is.
     */
    var displayingBookingId: String = ""
        private set

    override fun setSelectedBookingId(vistaBookingId: String, isFlashSale: Boolean) {
        selectedBookingId = vistaBookingId
        this.isFlashSale = isFlashSale
    }

    override fun shouldShowPaymentSuccess(): Boolean = isFlashSale

    override fun setDisplayingBookingId(bookingId: String) {
        displayingBookingId = bookingId
        // Only an empty id ends the selection, after which shouldShowPaymentSuccess returns false;
        // any other id keeps both values.
        if (bookingId.isEmpty()) {
            selectedBookingId = null
            isFlashSale = false
        }
    }
}
