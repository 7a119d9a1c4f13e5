/*
 * Holds the seat swap rule and the launch of SeatSwapActivity, which both cinema row view models
 * use.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.content.Intent
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.seatswap.SeatSwapActivity
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.getAllocatedSeats
import nz.co.garlerex.android.movie.abc.utils.isPast

/**
 * The seat swap offered from a booking's cinema row.
 */
internal object SeatSwapLauncher {

    /** The cinema allows it and the booking is upcoming and has allocated seats. */
    fun canSwapSeats(booking: Booking): Boolean =
            booking.canSwapSeats && !booking.isPast && booking.getAllocatedSeats().isNotEmpty()

    /**
     * Does not check canSwapSeats itself; callers show the button only when that rule holds.
     */
    fun open(contextProvider: IContextProvider, booking: Booking) {
        // The foreground activity is preferred so the swap screen opens in its task.
        val activity = contextProvider.currentActivity
        if (activity != null) {
            activity.startActivity(SeatSwapActivity.getLaunchIntent(activity, booking))
        } else {
            // Without a current activity, starting from the application context needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            val context = contextProvider.applicationContext
            context.startActivity(SeatSwapActivity.getLaunchIntent(context, booking).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
