package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingPrepareStatus

/**
 * Order tracking row: how far the cinema is with preparing a booking's food.
 */
interface BookingPrepareStatusViewModel {
    fun getColor(): ObservableField<Int>
    fun getDescription(): ObservableField<CharSequence>
    fun getLastUpdated(): ObservableField<String>
    fun getStatus(): ObservableField<BookingPrepareStatus>

    fun setup(booking: Booking)
}
