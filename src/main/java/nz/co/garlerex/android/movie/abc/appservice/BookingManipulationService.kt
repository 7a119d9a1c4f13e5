/*
 * tryCopyMissingInfo changes the server booking in place, filling each empty field from the local
 * copy. It returns nothing and only reads the local booking.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The server's booking wins; the device's copy only fills what the server left empty: the cinema,
 * the sessions with their seats and tickets, the concessions, the delivery details, the tip and
 * the order comment.
 */
class BookingManipulationService @Inject constructor() : IBookingManipulationService {

    override fun tryCopyMissingInfo(localBooking: Booking, booking: Booking) {
        if (booking.cinema == null) booking.cinema = localBooking.cinema
        // A null list and an empty list both count as missing.
        if (booking.sessions.isNullOrEmpty()) booking.sessions = localBooking.sessions
        // If the session list was just taken from the local booking, each session finds itself
        // here and nothing changes.
        booking.sessions?.forEach { session ->
            val localSession = localBooking.getSession(session.sessionId) ?: return@forEach
            if (session.seats.isNullOrEmpty()) session.seats = localSession.seats
            if (session.tickets.isNullOrEmpty()) session.tickets = localSession.tickets
            // The session's film is filled in as well.
            if (session.film == null) session.film = localSession.film
        }
        if (booking.concessions.isNullOrEmpty()) booking.concessions = localBooking.concessions
        if (booking.deliveryInfo == null) booking.deliveryInfo = localBooking.deliveryInfo
        if (booking.bookingTip == null) booking.bookingTip = localBooking.bookingTip
        // An empty comment counts as missing, the same as null.
        if (booking.orderComment.isNullOrEmpty()) booking.orderComment = localBooking.orderComment
    }
}
