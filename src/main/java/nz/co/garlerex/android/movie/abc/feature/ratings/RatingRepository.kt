/*
 * Declares the ratings data contract: one-shot Rx reads of film and experience ratings, a batch
 * fetch, and rating submissions. Two hot-style observables report the outcome of film and trailer
 * rating submissions.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import nz.co.garlerex.android.framework.model.ExperienceRatingIdentifier
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmTrailerRating
import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRatings
import io.reactivex.Observable
import unnamed.RatingTypeEnum
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRating


interface RatingRepository {
    val filmRatingSubmitted: Observable<RatingSubmitResult>
    val filmTrailerRatingSubmitted: Observable<RatingSubmitResult>

    /**
     * The Optional lets the Single succeed while still signalling that a film has no rating.
     */
    fun getRating(filmIdentifier: FilmIdentifier): Single<Optional<FilmRating>>
    fun getExperienceRatings(identifier: ExperienceRatingIdentifier, ratingTypes: List<RatingTypeEnum>): Single<ExperienceRatings>
    /**
     * A single call returns both film ratings and trailer ratings for the given identifiers,
     * paired in that order.
     */
    fun fetchRatings(filmIdentifiers: List<FilmIdentifier>): Single<Pair<List<FilmRating>, List<FilmTrailerRating>>>
    fun submitExperienceRating(experienceRating: ExperienceRating?, userSessionId: String): Single<RatingSubmitResult>

    /**
     * A null rating counts as SUCCESS without any request.
     */
    fun submitFilmRating(filmRating: FilmRating?, userSessionId: String): Single<RatingSubmitResult>
    /**
     * Unlike the other submits, this takes no session id and signals only completion or error.
     */
    fun submitFilmTrailerRating(film: Film, liked: Boolean): Completable
}
