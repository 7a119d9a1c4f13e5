/*
 * Fills the bound name, session line and swap flag for the cinema row of multi-group bookings, and
 * launches the seat swap from it. swapSeats does nothing until setup has stored a booking.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackSwapSeatsOpened
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The cinema row of a booking whose seats are in several groups: cinema, screen and time on two
 * lines, the seats being listed in the tickets row.
 */
class SimpleBookingCinemaInformationViewModel @Inject constructor(
        private val dateFormatProvider: IDateFormatProvider,
        private val contextProvider: IContextProvider,
        val analyticsService: IAnalyticsService
) {
    val cinemaName = ObservableField<String>()
    val sessionInfo = ObservableField<String>()
    val swapSeatsVisible = ObservableBoolean(false)

    private var booking: Booking? = null

    fun setup(booking: Booking) {
        this.booking = booking
        cinemaName.set(booking.cinema?.name.orEmpty())
        // A missing session leaves both parts of the session line null.
        val session = booking.getSession(null)
        // Omits a blank screen name or a missing showtime. Screen "3" with a showtime gives "3, "
        // followed by day and time; with no session the text is empty.
        sessionInfo.set(listOfNotNull(
                session?.screenName?.takeIf { it.isNotBlank() },
                session?.showtime?.let { "${dateFormatProvider.EEE_d_MMM(it)} ${dateFormatProvider.shortTime(it)}" }
        ).joinToString(", "))
        // This is the same rule the other cinema row uses, taken from SeatSwapLauncher.
        swapSeatsVisible.set(SeatSwapLauncher.canSwapSeats(booking))
    }

    fun swapSeats() {
        val booking = booking ?: return
        // Tracking runs before the launch, so it is called even if starting the activity throws.
        trackSwapSeatsOpened()
        SeatSwapLauncher.open(contextProvider, booking)
    }
}
