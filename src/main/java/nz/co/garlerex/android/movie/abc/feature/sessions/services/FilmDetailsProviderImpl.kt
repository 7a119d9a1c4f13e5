/*
 * Builds the film details screen model for one film and re-emits it whenever a refresh is asked
 * for or a film or trailer rating is submitted successfully. Each trigger runs
 * filmIdToFilmDetailsModel, which waits for a loaded filtered films result, finds the film by id,
 * fetches the user's own rating and then maps film, settings and ratings into
 * FilmDetailsModel.Data, or Empty if the film is missing. refreshEvent is the only state shared
 * between refresh() and the streams returned by getFilmDetailsModelForFilmId.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.services

import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsService
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingDataService
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingSettingsService
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingConstants
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingSubmitResult
import nz.co.garlerex.android.movie.abc.feature.ratings.trailer.ITrailerRatingService
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer.FilmListCategory
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import unnamed.RatingFeature

class FilmDetailsProviderImpl
@Inject
constructor(
    private val filteredFilmsService: FilteredFilmsService,
    private val cdnUrlFactory: CdnUrlHelper,
    private val ratingSettingsService: IRatingSettingsService,
    private val ratingDataService: IRatingDataService,
    private val stringResources: StringResources,
    private val ratingConstants: RatingConstants,
    private val trailerRatingService: ITrailerRatingService,
    private val dateFormatProvider: IDateFormatProvider,
    private val contextProvider: IContextProvider,
    private val filmCategorizer: FilmCategorizer
) : FilmDetailsProvider {

    // A PublishSubject keeps no value, so a refresh() made before a details stream is subscribed
    // is not seen by that stream.
    private val refreshEvent = PublishSubject.create<Unit>()

    // Emits one model per non-loading films result, so the same film can be emitted again whenever
    // the filtered films stream updates.
    private fun filmIdToFilmDetailsModel(filmId: String): Observable<FilmDetailsModel> {
        return filteredFilmsService.filteredFilms
            .filter{ it.state != ResultStateLoading }
            .flatMapSingle {
                // A null data list or a missing id both leave film null, and that case ends as
                // FilmDetailsModel.Empty.
                val film = it.data?.find { it.id == filmId }
                if (film != null) {
                    ratingDataService
                        .getFilmRating(film.filmIdentifier)
                        .onErrorReturn {
                            Timber.e(it)
                            Optional.None
                        }
                        .map { filmRating -> Pair(filmRating, film).asOptional() }
                } else {
                    Single.just(Optional.None)
                }
            }.map {
                // None here means the film was not found; a found film with no user rating still
                // reaches this block.
                it.get()?.let {
                    val (ratingValue, film) = it
                    val category = filmCategorizer.getFilmListCategory(film)
                    // Sessions are hidden only for the coming soon and advance sale categories.
                    val hidesSessions = category == FilmListCategory.COMING_SOON || category == FilmListCategory.ADVANCE_SALE
                    // The opening date text is filled only when the film opens in the future; a
                    // past, current or null date gives an empty string.
                    val openingDate =
                        if (film.openingDate?.isAfterNow == true)
                            stringResources.getString(
                                R.string.movie_opening_date,
                                dateFormatProvider.longDate(film.openingDate) as Any
                            )
                        else
                            ""

                    val customerRating = film.customerRating

                    // The average is shown only when the setting is on and the customer rating has
                    // a value and a non-zero count; for example, a value with a count of 0 hides
                    // it.
                    val shouldDisplayAverageRating = ratingSettingsService.isAverageFilmRatingDisplayEnabled() && customerRating != null && customerRating.value != null && customerRating.count != 0

                    // Null when the user has no rating or its lookup failed; the score and its
                    // maximum label then both stay empty.
                    val userRating = ratingValue.get()
                    val trailerRatingModel = trailerRatingService.getTrailerRatingForFilm(film)
                    val count = customerRating?.count ?: 0
                    // A missing count is shown as 0 ratings.
                    val numberOfRatings = contextProvider.applicationContext.resources.getQuantityString(R.plurals.number_of_ratings, count, count)
                    // Arguments are positional: cast is directors then actors joined with ", ",
                    // the synopsis and rating description fall back to "", and the rating image
                    // URL is null when the rating is null or empty.
                    FilmDetailsModel.Data(
                        film.id,
                        (film.directors + film.actors).joinToString(),
                        openingDate,
                        film.synopsis ?: "",
                        FilmUtils.getDetails(FilmUtils.getRunTimeFormatted(film.runTime, stringResources), film.genreName, stringResources),
                        film.isBookmarked,
                        FilmDetailsRatingsModel(
                            if (shouldDisplayAverageRating) {
                                // The average, its maximum score label and the ratings count are
                                // all gated by the same flag, so they are shown or hidden
                                // together.
                                ratingDataService.getAverageRatingForFilm(film)
                            } else "",
                            if (shouldDisplayAverageRating) {
                                stringResources.getString(
                                    R.string.film_loyalty_movie_rating_maximum_score,
                                    ratingConstants.getMaxRatingScore().toString()
                                )
                            } else "",
                            if (shouldDisplayAverageRating) numberOfRatings else "",
                            userRating?.Score?.toString() ?: "",
                            if (userRating != null) stringResources.getString(
                                R.string.film_loyalty_movie_rating_maximum_score,
                                ratingConstants.getMaxRatingScore().toString()
                            )
                            else "",
                            trailerRatingModel,
                            hidesSessions,
                            shouldDisplayAverageRating,
                            ratingSettingsService.isFeatureEnabled(RatingFeature.Film),
                            ratingSettingsService.isFeatureEnabled(RatingFeature.Trailer)
                        ),
                        film.title,
                        film.ratingDescription ?: "",
                        film.rating ?: "",
                        if (film.rating.isNullOrEmpty()) null else cdnUrlFactory.createUrlForRatingImage(film.rating)
                    )
                } ?: FilmDetailsModel.Empty
            }
    }

    // Nothing is emitted until a rating is submitted successfully or refresh() is called, so
    // callers must call refresh() for the first load. switchMap drops an older lookup still in
    // progress when a new trigger arrives. The films are reloaded once the new lookup listens, so
    // it gets them even while another page (the films list) keeps their shared stream connected.
    override fun getFilmDetailsModelForFilmId(filmId: String): Observable<FilmDetailsModel> {
        // Both film and trailer rating submissions reload the details, but only SUCCESS results;
        // failed submissions change nothing on screen.
        return Observable.merge(
            ratingDataService.filmRatingSubmitted(),
            ratingDataService.filmTrailerRatingSubmitted()
        )
            .filter { it == RatingSubmitResult.SUCCESS }
            .map { Unit }
            .mergeWith(refreshEvent)
            .switchMap { filmIdToFilmDetailsModel(filmId).mergeWith(Completable.fromAction { filteredFilmsService.start() }) }
    }

    // The watchlist is restarted before the event is sent, so the new lookup reads refreshed data.
    override fun refresh() {
        filteredFilmsService.refreshWatchlist()
        refreshEvent.onNext(Unit)
    }
}
