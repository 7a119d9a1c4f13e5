/*
 * Declares the toolbar setups, each writing a title, picture and overlay into the given manager.
 * The booking variants also lay the booking over the picture, and the concession one chooses
 * between film and cinema from the booking itself.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film

/**
 * Fills a collapsing toolbar for a film, a cinema or a booking.
 */
interface ICollapsingToolbarUtils {
    fun setupCollapsingToolbarWithFilm(film: Film, showBookingOverlay: Boolean, manager: ICollapsingToolbarManager)
    fun setupCollapsingToolbarWithFilmAndSessionInfoWithBooking(film: Film, manager: ICollapsingToolbarManager, booking: Booking)
    fun setupCollapsingToolbarWithCinemaWithBooking(cinema: Cinema?, manager: ICollapsingToolbarManager, booking: Booking)
    fun setupCollapsingToolbarForConcessionWithBooking(manager: ICollapsingToolbarManager, booking: Booking)
}
