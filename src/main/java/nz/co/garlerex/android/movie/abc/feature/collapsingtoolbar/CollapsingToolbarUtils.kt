/*
 * Fills an ICollapsingToolbarManager from domain objects, turning a film id into a landscape
 * picture URL through CdnUrlHelper. The booking variants build on the film or cinema setup and
 * then show the booking in the overlay. The concession variant chooses between them by whether the
 * booking's first session has a film. A new overlay view is created only when the manager does not
 * already hold one of the right type.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingInfoCollapsingToolbarOverlayView

/**
 * A film shows its title and landscape picture; a booking adds its overlay (barcode, status) over
 * the picture; a cinema or a food-only booking shows the cinema's name with no picture.
 */
class CollapsingToolbarUtils @Inject constructor(
        private val cdnUrlHelper: CdnUrlHelper,
        private val contextProvider: IContextProvider
) : ICollapsingToolbarUtils {

    override fun setupCollapsingToolbarWithFilm(film: Film, showBookingOverlay: Boolean, manager: ICollapsingToolbarManager) {
        manager.setTitle(film.title)
        manager.setImageUrl(cdnUrlHelper.createUrlForLandscapeFilmImage(film.id, false).toString())
        // With showBookingOverlay true the current overlay is left in place, so a booking overlay
        // shown earlier is not torn down before it is reused.
        if (!showBookingOverlay) {
            manager.setOverlayView(null)
        }
    }

    override fun setupCollapsingToolbarWithFilmAndSessionInfoWithBooking(film: Film, manager: ICollapsingToolbarManager, booking: Booking) {
        setupCollapsingToolbarWithFilm(film, true, manager)
        showBookingOverlay(manager, booking)
    }

    override fun setupCollapsingToolbarWithCinemaWithBooking(cinema: Cinema?, manager: ICollapsingToolbarManager, booking: Booking) {
        manager.setTitle(cinema?.name)
        manager.setImageUrl(null)
        showBookingOverlay(manager, booking)
    }

    override fun setupCollapsingToolbarForConcessionWithBooking(manager: ICollapsingToolbarManager, booking: Booking) {
        // A food-only booking may have no sessions, or a first session without a film; either case
        // falls back to the cinema's name with no picture.
        val session = booking.sessions?.firstOrNull()
        if (session?.film != null) {
            setupCollapsingToolbarWithFilmAndSessionInfoWithBooking(session.film, manager, booking)
        } else {
            setupCollapsingToolbarWithCinemaWithBooking(booking.cinema, manager, booking)
        }
    }

    /** The booking's overlay is reused when it is already over the picture. */
    private fun showBookingOverlay(manager: ICollapsingToolbarManager, booking: Booking) {
        // Uses the application context when no activity is current, so the overlay view can still
        // be created.
        val overlay = manager.overlayView as? BookingInfoCollapsingToolbarOverlayView
                ?: BookingInfoCollapsingToolbarOverlayView(contextProvider.currentActivity
                        ?: contextProvider.getApplicationContext()).also { manager.overlayView = it }
        overlay.setBooking(booking)
    }
}
