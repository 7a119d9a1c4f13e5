/*
 * Implements the rating settings, rating data and trailer rating interfaces in one class, so one
 * injected instance answers all three. Settings answers combine loyalty settings, login state and
 * the cached customer rating types. Film and trailer calls pass through to RatingRepository. Visit
 * calls build an ExperienceRatingIdentifier from the booking, then either read
 * ExperienceRatingStorage or call the repository. Submissions run inside
 * UserSessionManager.sendWithRetry, whose lambda receives the session token used in each request.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackFilmTrailerRatingSubmitted
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.CustomerRatingTypeData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.TrailerRating
import nz.co.garlerex.android.movie.abc.feature.ratings.experience.ExperienceRatingIdentifierUtils
import nz.co.garlerex.android.movie.abc.feature.ratings.experience.ExperienceRatingStorage
import nz.co.garlerex.android.movie.abc.feature.ratings.trailer.ITrailerRatingService
import nz.co.garlerex.android.movie.abc.feature.settings.LoyaltySettingsRepository
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier
import nz.co.garlerex.android.movie.abc.utils.Optional
import unnamed.CustomerRatingType
import unnamed.RatingFeature
import unnamed.RatingTypeEnum

class RatingServiceImpl @Inject constructor(
    private val ratingRepository: RatingRepository,
    private val experienceRatingStorage: ExperienceRatingStorage,
    private val loyaltyMemberStorage: LoyaltyMemberStorage,
    private val loyaltySettingsRepository: LoyaltySettingsRepository,
    private val loyaltySettings: LoyaltySettings,
    private val customerRatingTypeData: CustomerRatingTypeData,
    private val loyaltyService: LoyaltyService,
    private val userSessionManager: UserSessionManager,
    private val ratingConstants: RatingConstants,
    val analyticsService: IAnalyticsService
) : IRatingDataService, IRatingSettingsService, ITrailerRatingService {

    // region settings

    override fun isAverageFilmRatingDisplayEnabled(): Boolean =
        loyaltySettingsRepository.getLoyaltySettings()?.displayAverageCustomerRatings == true

    /**
     * Reads the same RatingConstants that FilmRatingService uses to build its list of scores.
     */
    override fun getMaxRatingScore(): Int = ratingConstants.getMaxRatingScore()

    /** Films and trailers are rated by a logged-in loyalty member. */
    override fun isFeatureEnabled(feature: RatingFeature): Boolean =
        loyaltySettings.loyaltyEnabled && loyaltyService.isMemberLoggedIn()

    /**
     * Three checks must pass, in this order: the member is logged in, at least one active type
     * allows a score, and an identifier can be built from the booking. The identifier is built for
     * the Experience type only, because its booking fields are the same for every type. A
     * conversion exception gives false.
     */
    override fun isExperienceRatingFeatureEnabledForBooking(booking: Booking): Boolean =
        loyaltyService.isMemberLoggedIn() && activeExperienceRatingTypes().isNotEmpty() &&
            try {
                ExperienceRatingIdentifierUtils.identifierForBooking(booking, RatingTypeEnum.Experience)
                true
            } catch (e: ExperienceRatingIdentifierUtils.BookingConversionException) {
                false
            }

    private fun activeExperienceRatingTypes(): List<RatingTypeEnum> {
        val types: List<CustomerRatingType> = if (customerRatingTypeData.hasData()) customerRatingTypeData.data else emptyList()
        // Only active types that allow a score count, and null types are dropped and repeats
        // removed: Experience, Experience and an inactive Food give just Experience. With no
        // cached type data the list is empty, so the feature is off.
        return types.filter { it.IsActive && it.AllowScoreRating }.mapNotNull { it.RatingType }.distinct()
    }

    // endregion

    // region film and trailer ratings

    override fun getFilmRating(filmIdentifier: FilmIdentifier): Single<Optional<FilmRating>> = ratingRepository.getRating(filmIdentifier)

    /**
     * Prefers the numeric customer rating, rounded to one decimal in the device locale (7.46 gives
     * "7.5", or "7,5" where the comma is the decimal sign), then the film's averageRating text,
     * then an empty string.
     */
    override fun getAverageRatingForFilm(film: Film): String =
        film.customerRating?.value?.let { String.format(Locale.getDefault(), "%.1f", it) } ?: film.averageRating ?: ""

    override fun filmRatingSubmitted(): Observable<RatingSubmitResult> = ratingRepository.filmRatingSubmitted

    override fun filmTrailerRatingSubmitted(): Observable<RatingSubmitResult> = ratingRepository.filmTrailerRatingSubmitted

    override fun getTrailerRatingForFilm(film: Film): TrailerRating {
        // Takes the first stored trailer rating whose FilmIdentifier equals the film's; no stored
        // list or no match gives NONE.
        val rating = loyaltyMemberStorage.getFilmTrailerRatings()?.firstOrNull { it.FilmIdentifier == film.filmIdentifier }
        return when (rating?.Liked) {
            true -> TrailerRating.LIKE
            false -> TrailerRating.DISLIKE
            null -> TrailerRating.NONE
        }
    }

    /**
     * Analytics are recorded only after the submission completes; an error skips tracking.
     */
    override fun rateTrailer(film: Film, liked: Boolean): Completable =
        ratingRepository.submitFilmTrailerRating(film, liked)
            .doOnComplete { trackFilmTrailerRatingSubmitted(film.id, film.title, liked) }

    // endregion

    // region visit ratings

    override fun getExperienceRatingForBooking(booking: Booking): ExperienceRating? =
        experienceRatingStorage.getRating(ExperienceRatingIdentifierUtils.identifierForBooking(booking, RatingTypeEnum.Experience))

    /**
     * Both getters build the identifier synchronously, so a booking that cannot be rated throws
     * here before storage is read; storage throws NoDataAvailableException for an identifier never
     * stored.
     */
    override fun getFoodRatingForBooking(booking: Booking): ExperienceRating? =
        experienceRatingStorage.getRating(ExperienceRatingIdentifierUtils.identifierForBooking(booking, RatingTypeEnum.Food))

    /**
     * defer builds the identifier at subscription time, so a booking that cannot be rated ends the
     * Single with an error instead of throwing at the call. Both types are requested in one call
     * keyed by the Experience identifier.
     */
    override fun fetchExperienceRatingsForBooking(booking: Booking): Single<ExperienceRatings> =
        Single.defer {
            val identifier = ExperienceRatingIdentifierUtils.identifierForBooking(booking, RatingTypeEnum.Experience)
            ratingRepository.getExperienceRatings(identifier, listOf(RatingTypeEnum.Experience, RatingTypeEnum.Food))
        }

    /**
     * The food rating is sent after the experience submission returns, even when that result was
     * FAILED, and both requests use the same session token. Only SUCCESS for both gives SUCCESS.
     * SUCCESS then FAILED gives FAILED, which becomes a RatingSubmitException on the Completable.
     */
    override fun submitExperienceRatings(experienceRating: ExperienceRating?, foodRating: ExperienceRating?): Completable =
        userSessionManager.sendWithRetry { token ->
            ratingRepository.submitExperienceRating(experienceRating, token.userSessionId)
                .flatMap { first ->
                    ratingRepository.submitExperienceRating(foodRating, token.userSessionId).map { second ->
                        if (first == RatingSubmitResult.SUCCESS && second == RatingSubmitResult.SUCCESS) first else RatingSubmitResult.FAILED
                    }
                }
        }.flatMapCompletable { result ->
            if (result == RatingSubmitResult.SUCCESS) Completable.complete() else Completable.error(RatingSubmitException())
        }

    /** The server refused a visit rating. */
    class RatingSubmitException : Exception("Rating not accepted")

    // endregion
}
