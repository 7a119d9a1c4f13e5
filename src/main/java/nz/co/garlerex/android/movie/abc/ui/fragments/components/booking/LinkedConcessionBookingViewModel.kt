/*
 * Contract for a view model that shows a booking together with its linked concessions-only
 * booking, exposing its title, subtitle, barcode and barcode format, and opening the booking.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import nz.co.garlerex.android.movie.abc.models.Booking
import com.google.zxing.BarcodeFormat

interface LinkedConcessionBookingViewModel {
    fun setup(booking: Booking, linkedConcessionsOnlyBooking: Booking)

    fun getTitle(): String?

    fun getSubtitle(): String?

    fun getBarcode(): String?

    fun openBooking()

    fun setFormat(format: BarcodeFormat)

    fun getFormat(): BarcodeFormat?
}
