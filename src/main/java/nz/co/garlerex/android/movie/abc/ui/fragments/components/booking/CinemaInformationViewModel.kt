/*
 * Fills the bound fields of a booking's cinema row in setup and keeps the booking for the two tap
 * actions. The map tap goes to MapService and the seat swap tap goes to SeatSwapLauncher. Both
 * actions do nothing until setup has stored a booking.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackSwapSeatsOpened
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.appservice.MapService
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The cinema row of a booking: name and address, a link to the map and, where the cinema allows
 * it, the seat swap.
 */
class CinemaInformationViewModel @Inject constructor(
        private val mapService: MapService,
        private val contextProvider: IContextProvider,
        val analyticsService: IAnalyticsService
) {
    val cinemaName = ObservableField<String>()
    val address = ObservableField<String>()
    val swapSeatsVisible = ObservableBoolean(false)

    private var booking: Booking? = null

    fun setup(booking: Booking) {
        this.booking = booking
        cinemaName.set(booking.cinema?.name.orEmpty())
        address.set(booking.cinema?.addressesSingleLine.orEmpty())
        // The button shows only when SeatSwapLauncher's rule holds; swapSeats itself does not
        // check that rule again.
        swapSeatsVisible.set(SeatSwapLauncher.canSwapSeats(booking))
    }

    fun openMap() {
        // Nothing opens when setup has not run or the booking has no cinema.
        booking?.cinema?.let { mapService.openNavigation(it) }
    }

    fun swapSeats() {
        val booking = booking ?: return
        // Tracking runs before the launch, so it is called even if starting the activity then
        // throws.
        trackSwapSeatsOpened()
        SeatSwapLauncher.open(contextProvider, booking)
    }
}
