/*
 * Contract for one concession row: setup receives the whole booking plus the group of identical
 * items the row stands for.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingConcession

/**
 * One food or drink row of a booking, for a group of identical items.
 */
interface IBookingDetailConcessionViewModel {
    val title: ObservableField<String>
    val details: ObservableField<String>
    /** The preparing status of the items; empty when the order is not tracked. */
    val status: ObservableField<String>

    fun setup(booking: Booking, concessions: List<BookingConcession>)
}
