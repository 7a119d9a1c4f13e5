/*
 * Reads and sends the member's like or dislike of a film trailer; the read is synchronous and the
 * send is a Completable.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings.trailer

import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.TrailerRating
import nz.co.garlerex.android.movie.abc.models.Film

interface ITrailerRatingService {
    /** The member's own vote on the film's trailer. */
    fun getTrailerRatingForFilm(film: Film): TrailerRating

    /** Sends the member's vote on the film's trailer and reports it to analytics. */
    fun rateTrailer(film: Film, liked: Boolean): Completable
}
