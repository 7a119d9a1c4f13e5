/*
 * Reads and submits film, film-trailer and cinema-experience ratings through the loyalty API and
 * mirrors what comes back into local storage. Fetches and trailer submits go through the session
 * manager's sendWithRetry, which supplies a token whose userSessionId goes into a request built by
 * RequestFactory. Film and experience submits take the session id from the caller and call the API
 * directly. Responses are written to LoyaltyMemberStorage or ExperienceRatingStorage inside map or
 * doOnSuccess, so nothing is stored until the returned stream is subscribed and the call emits.
 * Film and trailer submit outcomes are also pushed to two PublishSubjects.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import nz.co.garlerex.android.framework.model.ExperienceRatingIdentifier
import nz.co.garlerex.android.framework.service.requests.GetExperienceRatingsRequest
import nz.co.garlerex.android.framework.service.requests.GetRatingsRequest
import nz.co.garlerex.android.framework.service.requests.SubmitExperienceRatingRequest
import nz.co.garlerex.android.framework.service.requests.SubmitFilmRatingRequest
import nz.co.garlerex.android.framework.service.requests.SubmitFilmTrailerRatingRequest
import nz.co.garlerex.android.movie.abc.analytics.FirebaseAnalyticsService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.ratings.experience.ExperienceRatingStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating
import timber.log.Timber
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmTrailerRating
import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRatings
import unnamed.RatingTypeEnum
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRating


/**
 * Every request this class builds passes connectivitySettings to RequestFactory.
 */
class RatingRepositoryImpl @Inject constructor(private val connectivitySettings: ConnectivitySettings,
                                            private val loyaltyV1Api: LoyaltyV1Api,
                                            private val loyaltyMemberStorage: LoyaltyMemberStorage,
                                            private val experienceRatingStorage : ExperienceRatingStorage,
                                            private val userSessionManager: UserSessionManager,
                                            val analyticsService: FirebaseAnalyticsService)
    : RatingRepository {

    /**
     * One request covers all the given identifiers, and both returned lists are stored before the
     * pair reaches the subscriber.
     */
    override fun fetchRatings(filmIdentifiers: List<FilmIdentifier>): Single<Pair<List<FilmRating>, List<FilmTrailerRating>>> {
        return userSessionManager
                .sendWithRetry { token ->
                    loyaltyV1Api.getRatings(createGetRatingsRequest(filmIdentifiers, token.userSessionId))
                }
                .map {
                    // A null list in the response becomes an empty list, so callers destructuring
                    // the pair never see null. For example, FilmRatings=null gives
                    // Pair(emptyList(), trailers).
                    Pair(it.FilmRatings ?: emptyList(), it.FilmTrailerRatings ?: emptyList())
                }.doOnSuccess { (filmRatings, filmTrailerRatings) ->
                    loyaltyMemberStorage.addOrUpdateFilmRatings(filmRatings)
                    // Because this runs in doOnSuccess, storage is updated before downstream code
                    // such as getRating's map receives the pair.
                    loyaltyMemberStorage.addOrUpdateFilmTrailerRatings(filmTrailerRatings)
                }
    }

    /**
     * Matches response ratings against an identifier built for each requested type and stores each
     * match. A type with no match clears its stored entry. Only the Experience and Food matches
     * are returned.
     */
    override fun getExperienceRatings(identifier: ExperienceRatingIdentifier, ratingTypes: List<RatingTypeEnum>) : Single<ExperienceRatings> {
        return userSessionManager
                .sendWithRetry { token ->
                    loyaltyV1Api.getExperienceRatings(createGetExperienceRatingsRequest(identifier, ratingTypes, token.userSessionId))
                }
                .map {
                    // These stay null when the requested types hold no matching rating.
                    var cinemaExperienceRating: ExperienceRating? = null
                    var foodAndBeverageRating: ExperienceRating? = null

                    // Only the requested types are examined; response ratings of any other type
                    // are neither stored nor returned.
                    ratingTypes.forEach {ratingType ->
                        try {
                            // The request identifier is copied with this loop's type in place of
                            // its own. An ExperienceRatingIdentifierInvalidException from here or
                            // from matching is caught below and affects only this type.
                            val experienceIdentifier =
                                    ExperienceRatingIdentifier(identifier.LoyaltyCinemaId, identifier.CinemaTransactionNumber, identifier.SessionTime, ratingType)

                            var ratingFound = false

                            // When several response ratings match, each is stored in turn and the
                            // last one becomes the returned value.
                            it.Ratings.forEach {rating ->
                                if (rating.getIdentifier() == experienceIdentifier) {
                                    ratingFound = true
                                    experienceRatingStorage.addOrUpdateRating(experienceIdentifier, rating)

                                    // Matches of types other than Experience and Food are stored
                                    // but left out of the result.
                                    if (ratingType == RatingTypeEnum.Experience) {
                                        cinemaExperienceRating = rating
                                    } else if (ratingType == RatingTypeEnum.Food) {
                                        foodAndBeverageRating = rating
                                    }
                                }
                            }

                            // Clear any stored rating of this type the server no longer returns
                            if (!ratingFound) {
                                experienceRatingStorage.addOrUpdateRating(experienceIdentifier, null)
                            }
                        } catch (e : ExperienceRatingIdentifier.ExperienceRatingIdentifierInvalidException) {
                            // The exception is printed and the loop moves on to the next type, so
                            // the result field for this type keeps whatever value it had.
                            e.printStackTrace()
                        }
                    }
                    // For example, ratingTypes [Experience] with one matching rating gives
                    // ExperienceRatings(rating, null).
                    return@map ExperienceRatings(cinemaExperienceRating, foodAndBeverageRating)
                }

    }

    override fun getRating(filmIdentifier: FilmIdentifier): Single<Optional<FilmRating>> {
        // Served from local storage when present, otherwise fetched from the server
        return Single.defer {
            // Inside Single.defer this read happens at subscription time, not when getRating is
            // called. A null list from storage is treated as no match, and a match is returned
            // without any network call.
            val rating = loyaltyMemberStorage.getFilmRatings()?.firstOrNull { loyaltyMemberStorage -> loyaltyMemberStorage.FilmIdentifier == filmIdentifier }

            if(rating != null)
                return@defer Single.just(rating.asOptional())

            // fetchRatings stores what it gets, so a later call for this film can be answered from
            // storage. If the server omits the film, the result is an empty Optional.
            fetchRatings(listOf(filmIdentifier))
                    .map { (filmRatings, _) ->
                        filmRatings.firstOrNull { film -> film.FilmIdentifier == filmIdentifier }.asOptional()
                    }
        }
    }

    /**
     * A null rating returns SUCCESS with no network call and no storage change.
     */
    override fun submitExperienceRating(experienceRating: ExperienceRating?, userSessionId: String): Single<RatingSubmitResult> {
        if (experienceRating == null) {
            return Single.just(RatingSubmitResult.SUCCESS)
        } else {
            return loyaltyV1Api.submitExperienceRating(createSubmitExperienceRatingRequest(experienceRating, userSessionId))
                    .map {
                        // Any result code other than OK becomes FAILED.
                        mapToDomainResult(it.ResponseCode)
                    }
                    .doOnSuccess {
                        experienceRatingStorage.addOrUpdateRating(experienceRating)
                    }
        }
    }

    /**
     * Only the networked branch is followed by doOnEvent, so a null rating returns SUCCESS without
     * emitting on filmRatingSubmitted.
     */
    override fun submitFilmRating(filmRating: FilmRating?, userSessionId: String): Single<RatingSubmitResult> {
        if (filmRating == null) {
            return Single.just(RatingSubmitResult.SUCCESS)
        } else {
            return loyaltyV1Api.submitFilmRating(createSubmitFilmRatingRequest(filmRating, userSessionId))
                .map {
                    mapToDomainResult(it.ResponseCode)
                }
                .doOnSuccess {
                    // The doOnEvent that follows fires on both success and error. On error, result
                    // is null, so filmRatingSubmitted receives FAILED.
                    loyaltyMemberStorage.addOrUpdateFilmRating(filmRating)
                }.doOnEvent { result, _ ->
                    filmRatingSubmitted.onNext(result ?: RatingSubmitResult.FAILED)
                }
        }
    }

    /**
     * The returned Completable always completes. Errors are logged and reported as FAILED, so
     * callers learn the outcome only through filmTrailerRatingSubmitted.
     */
    override fun submitFilmTrailerRating(film: Film, liked: Boolean): Completable {
        return userSessionManager
                .sendWithRetry { token ->
                    loyaltyV1Api.submitFilmTrailerRating(createSubmitFilmRatingRequest(film, liked, token.userSessionId))
                }
                .map {
                    val result: RatingSubmitResult

                    // The liked state is stored locally only when the server answers OK.
                    if (it.ResponseCode == ResultCode.OK) {
                        val rating = FilmTrailerRating(film.filmIdentifier, liked, null)
                        loyaltyMemberStorage.addOrUpdateFilmTrailerRating(rating)
                        result = RatingSubmitResult.SUCCESS
                    } else {
                        result = RatingSubmitResult.FAILED
                    }

                    // The map's value is discarded by ignoreElement; emitting here is its only
                    // visible output.
                    filmTrailerRatingSubmitted.onNext(result)
                }
                .ignoreElement()
                .onErrorResumeNext { ex ->
                    Timber.e(ex)
                    // A failed call, the retries included, ends up here, emits FAILED, and the
                    // error is swallowed so subscribers of the Completable see completion.
                    filmTrailerRatingSubmitted.onNext(RatingSubmitResult.FAILED)
                    Completable.complete()
                }
    }

    /**
     * A PublishSubject replays nothing, so observers that subscribe after a submit miss its
     * result. Nothing shown here ever completes it.
     */
    override val filmTrailerRatingSubmitted : PublishSubject<RatingSubmitResult> = PublishSubject.create()

    /**
     * Receives one result per networked film rating submit, whether the call succeeds or errors.
     */
    override val filmRatingSubmitted : PublishSubject<RatingSubmitResult> = PublishSubject.create()

    /**
     * Only ResultCode.OK maps to SUCCESS; every other code maps to FAILED.
     */
    private fun mapToDomainResult(code: ResultCode): RatingSubmitResult {
        return if (code == ResultCode.OK) {
            RatingSubmitResult.SUCCESS
        } else {
            RatingSubmitResult.FAILED
        }
    }

    private fun createGetRatingsRequest(filmIdentifiers: List<FilmIdentifier>, userSessionId : String): GetRatingsRequest {
        // The factory's result is cast to the concrete request type. The also block sets the
        // fields on that same object and returns it.
        return (RequestFactory.create(GetRatingsRequest::class.java, connectivitySettings) as GetRatingsRequest).also {
            it.FilmIdentifiers = filmIdentifiers
            it.UserSessionId = userSessionId
        }
    }

    private fun createSubmitFilmRatingRequest(filmRating: FilmRating, userSessionId : String): SubmitFilmRatingRequest {
        return (RequestFactory.create(SubmitFilmRatingRequest::class.java, connectivitySettings) as SubmitFilmRatingRequest).also {
            it.Rating = filmRating
            it.UserSessionId = userSessionId
        }
    }

    private fun createSubmitExperienceRatingRequest(experienceRating: ExperienceRating, userSessionId : String): SubmitExperienceRatingRequest {
        return (RequestFactory.create(SubmitExperienceRatingRequest::class.java, connectivitySettings) as SubmitExperienceRatingRequest).also {
            it.Rating = experienceRating
            it.UserSessionId = userSessionId
        }
    }


    /**
     * The identifier's own rating type is not copied; the requested types are sent as a separate
     * list.
     */
    private fun createGetExperienceRatingsRequest(identifier: ExperienceRatingIdentifier, ratingTypes : List<RatingTypeEnum>, userSessionId : String): GetExperienceRatingsRequest {
        return (RequestFactory.create(GetExperienceRatingsRequest::class.java, connectivitySettings) as GetExperienceRatingsRequest).also {
            it.UserSessionId = userSessionId
            it.CinemaTransactionNumber = identifier.CinemaTransactionNumber
            it.LoyaltyCinemaId = identifier.LoyaltyCinemaId
            it.RatingTypes = ratingTypes
            it.SessionTime = identifier.SessionTime
        }
    }


     /**
      * This overload builds a trailer request despite its name, and its rating carries null as the
      * third FilmTrailerRating argument, the same value stored on success.
      */
     private fun createSubmitFilmRatingRequest(film: Film, liked: Boolean, userSessionId : String): SubmitFilmTrailerRatingRequest {
        return (RequestFactory.create(SubmitFilmTrailerRatingRequest::class.java, connectivitySettings) as SubmitFilmTrailerRatingRequest).also {
            it.Rating = FilmTrailerRating(film.filmIdentifier, liked, null)
            it.UserSessionId = userSessionId
        }
    }
}
