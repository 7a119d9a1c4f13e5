/*
 * Sharing contract. Booking text and an image are prepared through the first two calls. sendIntent
 * takes a separate email text and short text plus an optional image. shareBooking and
 * shareInvitationToMovie are the higher-level entry points for a booking and for a film's
 * sessions.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.sharing

import android.net.Uri
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Session

/**
 * Shares bookings and film invitations through the apps the device offers.
 */
interface ISharingService {
    fun getBookingDetailsTextForEmail(booking: Booking, session: Session?): String
    fun getShareImage(booking: Booking): Single<Uri>
    fun sendIntent(title: String, emailText: String, shortText: String, imageUri: Uri?)
    fun shareBooking(booking: Booking, session: Session)
    fun shareInvitationToMovie(filmId: String, cinemaId: String, sessions: List<SessionModel>)
}
