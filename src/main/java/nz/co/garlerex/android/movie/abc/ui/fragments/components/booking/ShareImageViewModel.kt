/*
 * Declares the view model behind a shareable booking image: text fields, background and poster
 * URLs with fallbacks, their load callbacks, a blur radius, an observable barcode drawable and a
 * completion signal for visibility. One setup takes a booking, its session and an image type; the
 * other takes a film, cinema and a list of session models.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.graphics.drawable.Drawable
import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.observables.ObservableField

interface ShareImageViewModel {
    val bgImageLoadCallback: ImageLoadCallback
    val posterImageLoadCallback: ImageLoadCallback
    val radiusBlur: Int
    /**
     * Holds a nullable drawable, so observers must handle an empty barcode.
     */
    val barCodeDrawable: ObservableField<Drawable?>
    val visibilityChangedEvent: Completable

    var barcode: String
    var bgFallbackImageUrl: String
    var bgImageUrl: String
    var cinema: String
    var cinemaWithSeats: String
    var invitation: String
    var movie: String
    var posterFallbackImageUrl: String
    var posterImageUrl: String
    var seats: String
    var sessionSummary: String
    var time: String
    var welcomeVisible: Boolean

    fun setup(booking: Booking, session: Session, imageType: Int)
    fun setup(film: Film, cinema: Cinema, sessions: List<SessionModel>)
}
