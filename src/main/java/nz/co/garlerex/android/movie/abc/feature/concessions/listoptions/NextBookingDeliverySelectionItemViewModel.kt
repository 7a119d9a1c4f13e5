/*
 * Holds the state of the next-session delivery option for data binding. select acts only when
 * there is a booking, its seats can be delivered to and the option isn't already selected, so
 * repeated taps call onSelected once.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract

/**
 * The "deliver to my next session" choice of a food order: the customer's next booking, if any,
 * shown under a radio button. It can be chosen only when there is a next booking and its seats
 * can be delivered to; choosing it calls onSelected.
 */
class NextBookingDeliverySelectionItemViewModel(
        val bookingItemViewModel: BookingItemContract.ViewModel?,
        bookingDeliverable: Boolean,
        private val onSelected: () -> Unit
) : BaseObservable() {
    val hasNextBooking: Boolean
        get() = bookingItemViewModel != null

    /**
     * Observable, unlike hasNextBooking, so the deliverable state can change after construction
     * and select reads it at tap time.
     */
    val isBookingDeliverable = ObservableBoolean(bookingDeliverable)

    val selected = ObservableBoolean(false)

    fun select() {
        if (hasNextBooking && isBookingDeliverable.get() && !selected.get()) {
            selected.set(true)
            onSelected()
        }
    }
}
