/*
 * Describes the view model behind a booking's floating button bar. setup takes the booking and
 * refresh reloads it, and the screen learns the outcome of each button action by subscribing to
 * the Rx event streams. Each button is one ButtonType constant that carries its own label and
 * icon.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.ButtonModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.IFloatingButtonBarViewModel
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The buttons under a booking: the things the customer can still do with it.
 */
interface IBookingConfirmationButtonBarViewModel : IFloatingButtonBarViewModel {
    val startMyOrderSucceedEvent: Observable<BookingCollectionStatus>
    /**
     * Emits a message string when a button action fails.
     */
    val actionFailedEvent: Observable<String>
    val activityInProgressEvent: Observable<ButtonModel>
    /** Emits the id of a booking to show again. */
    val refreshRequiredEvent: Observable<String>

    fun setup(booking: Booking)

    fun refresh()

    /**
     * Each id is set explicitly rather than taken from the ordinal, so reordering the constants
     * keeps every button's id; labelResId and iconResId are the bar's string and drawable
     * resources.
     */
    enum class ButtonType(val id: Int, @StringRes val labelResId: Int, @DrawableRes val iconResId: Int) {
        ADD_FOOD(1, R.string.bookings_menu_bar_add_food_label, R.drawable.ic_bottom_add_food),
        RATE_VISIT(2, R.string.bookings_menu_bar_rate_visit_label, R.drawable.ic_bottom_refund),
        START_MY_ORDER(3, R.string.start_my_order_button_label, R.drawable.ic_bottom_start_order),
        REFUND(4, R.string.label_refund, R.drawable.ic_bottom_refund),
        GET_HELP(5, R.string.bookings_menu_bar_get_help_label, R.drawable.ic_bottom_add_food)
    }
}
