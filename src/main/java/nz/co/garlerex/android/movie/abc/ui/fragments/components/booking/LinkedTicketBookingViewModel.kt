/*
 * Contract for the linked booking card: setup fills the four mutable fields, and openBooking
 * handles the tap.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * Card of the ticket booking that a concessions-only booking belongs to.
 */
interface LinkedTicketBookingViewModel {
    var imageUrl: String?
    var fallbackImageUrl: String?
    var subtitle: String?
    var title: String?

    /** Opens the ticket booking's detail page. */
    fun openBooking()

    fun setup(booking: Booking)
}
