/*
 * Contract for the booking information screen. The caller keeps the Disposable returned by setup
 * and disposes it to stop row updates. The popover and menu bar view models are exposed as
 * properties for their own layouts.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.IBookingConfirmationButtonBarViewModel
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The booking information screen: the rows to show for one booking, its start-my-order popover and
 * its menu bar.
 */
interface IBookingConfirmationViewModel {
    val startMyOrderViewModel: IBookingInfoStartMyOrderViewModel
    val menuBarViewModel: IBookingConfirmationButtonBarViewModel
    val refreshing: ObservableBoolean
    /**
     * Elements are of mixed and possibly null types, so the list binding must tell row kinds apart
     * by their runtime type.
     */
    val rowModels: ObservableArrayList<Any?>
    /** Emits the booking each time its rows have been rebuilt. */
    val refreshedEvent: Observable<Booking>
    /** True while the booking is being reloaded from the server. */
    val updatingEvent: Observable<Boolean>
    val shouldShowLinkedPurchases: Boolean

    fun isLinkedBooking(): Boolean
    /** Loads the booking and keeps the rows up to date until the returned subscription ends. */
    fun setup(bookingId: String): Disposable
    /** Reloads the booking from the server. */
    fun refresh()
    /** Reloads the stored booking and updates it from the server when it is out of date. */
    fun checkForUpdate()
}
