/*
 * Declares the read and submit operations for a member's own ratings of films, trailers and booked
 * visits, and the formatted average film rating. Visit ratings need a fixed order of calls:
 * fetchExperienceRatingsForBooking must have run for a booking before the two synchronous getters
 * can answer. submitExperienceRatings then sends new scores.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier
import nz.co.garlerex.android.movie.abc.utils.Optional

/**
 * The member's ratings of films, trailers and visits, and the films' average ratings.
 */
interface IRatingDataService {
    /**
     * Delivers the member's score for the film once, wrapped in an Optional.
     */
    fun getFilmRating(filmIdentifier: FilmIdentifier): Single<Optional<FilmRating>>

    /** The film's average customer rating as shown, e.g. "7.5"; "" when it has none. */
    fun getAverageRatingForFilm(film: Film): String

    /**
     * A stream of film rating submission outcomes; FilmRatingService's submit reports its result
     * only through this stream.
     */
    fun filmRatingSubmitted(): Observable<RatingSubmitResult>

    fun filmTrailerRatingSubmitted(): Observable<RatingSubmitResult>

    /**
     * @throws nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException before
     * [fetchExperienceRatingsForBooking] has run for the booking
     * @throws nz.co.garlerex.android.movie.abc.feature.ratings.experience.ExperienceRatingIdentifierUtils.BookingConversionException
     * when the booking cannot be rated
     */
    fun getExperienceRatingForBooking(booking: Booking): ExperienceRating?

    /** As [getExperienceRatingForBooking], for the food and drink rating. */
    fun getFoodRatingForBooking(booking: Booking): ExperienceRating?

    fun fetchExperienceRatingsForBooking(booking: Booking): Single<ExperienceRatings>

    /** Sends the member's visit ratings; a null rating is skipped. */
    fun submitExperienceRatings(experienceRating: ExperienceRating?, foodRating: ExperienceRating?): Completable
}
