/*
 * Builds the film list shown as recommendations. Both public entry points run one pipeline and
 * differ only in whether the film repository may use its cache. The pipeline reads the
 * recommendations feature flag and the selected territory first. It then either joins the full
 * film list with that territory's recommendation list, or falls back to films now showing at the
 * preferred cinemas. Every emitted film is mutated in place with CDN image URLs and a formatted
 * customer rating.
 */
package nz.co.garlerex.android.movie.abc.feature.recommendation.films

import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.text.DecimalFormat
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.mobileApi.models.FilmRecommendation

class RecommendedFilmServiceImpl @Inject constructor(
    internal val filmRepository: FilmRepository,
    private val recommendedFilmRepository: RecommendedFilmRepository,
    private val filterData: FilterData,
    private val connectivitySettings: ConnectivitySettings,
    private val featureManager: FeatureManager,
    private val cdnUrlFactory: CdnUrlHelper,
    private val sessionService: SessionService,
    internal val loyaltyService: LoyaltyService,
    private val territorySelectionRepository: TerritorySelectionRepository
) : RecommendedFilmService {

    override fun getRecommendedFilms(): Single<List<Film>> =
        getRecommendedFilms(useCache = true)

    override fun reloadRecommendedFilms(): Single<List<Film>> =
        getRecommendedFilms(useCache = false)

    private fun getRecommendedFilms(useCache: Boolean): Single<List<Film>> =
        featureManager.getFeature(FeatureManager.FeatureType.RECOMMENDATIONS_FILMS)
            .flatMap { recommendationsFilmsFeatureEnabled ->
                getSelectedTerritoryId().map {
                    // The territory Optional is unwrapped here, so the branch below receives the
                    // flag and a plain territory value together.
                    Pair(recommendationsFilmsFeatureEnabled, it.get())
                }
            }
            .flatMap { (recommendationsFilmsFeatureEnabled, selectedTerritoryId) ->
                if (recommendationsFilmsFeatureEnabled) {
                    // The zip emits only once both the film list and the recommendation list have
                    // arrived, and it fails if either source fails.
                    Single.zip(
                        filmRepository.getFilms(emptyList(), useCache = useCache, loyaltyService.isMemberLoggedIn()),
                        recommendedFilmRepository.getRecommendedFilms(selectedTerritoryId),
                        BiFunction { films: List<Film>, recommendedFilms: List<FilmRecommendation> ->
                            val recommendedFilmIds = recommendedFilms.map(FilmRecommendation::id)
                            // Maps each recommended id to its position in the recommendation list.
                            // For recommendations [B, A] and films [A, B, C], the filter keeps [A,
                            // B] and the sort gives [B, A]. Recommended ids with no matching film
                            // are dropped. If an id repeats, associate keeps its last index.
                            val idsWithIndex = recommendedFilmIds
                                .withIndex()
                                .associate { Pair(it.value, it.index) }

                            // Keep only recommended films, in the order they were recommended
                            films
                                .filter { recommendedFilmIds.contains(it.id) }
                                .sortedBy { idsWithIndex[it.id] }
                        }
                    )
                } else {
                    // When the feature is off, the now-showing films still pass through the final
                    // map below, which adds the customer rating.
                    getNowShowingFilms(useCache)
                }
            }
            .map { films ->
                films
                    .map { film ->
                        addCustomerRating(addCdnUrls(film))
                    }
            }

    private fun getNowShowingFilms(useCache: Boolean): Single<List<Film>> =
        sessionService.getSessions(filterData.preferredCinemaIds)
            .flatMap { sessions ->
                getSelectedTerritoryId().map { Pair(sessions, it.get()) }
            }
            .flatMap { (sessions, selectedTerritoryId) ->
                filmRepository.getFilms(emptyList(), useCache = useCache, loyaltyService.isMemberLoggedIn())
                    .map {
                        // Keeps a film when no territory is selected, when its region matches the
                        // territory, or when it has no region.
                        it.filter { film ->
                            selectedTerritoryId == null || film.regionCode == selectedTerritoryId ||
                                    film.regionCode == null
                        }
                    }
                    .map { films ->
                        films
                            .filter { isFilmNowShowing(it, sessions) }
                            .sortedWith(
                                compareBy<Film> { it.displaySequence ?: Int.MAX_VALUE }
                                    .thenByDescending(Film::openingDate)
                                    .thenBy(Film::title)
                            )
                            .map { addCdnUrls(it) }
                    }
            }

    /**
     * Takes only the first value the territory stream emits. An empty stream and an error both
     * become None, so a failed territory lookup never fails the film list.
     */
    private fun getSelectedTerritoryId(): Single<Optional<String>> =
        territorySelectionRepository.selectedTerritoryId
            .first(Optional.None)
            .onErrorReturnItem(Optional.None)

    /**
     * Mutates and returns the same Film instance. Both landscape URLs are sized 800x450 and differ
     * only in the boolean passed to the helper.
     */
    internal fun addCdnUrls(film: Film): Film {
        film.landscapePosterUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(film.id, false))
            .setSize(800, 450)
            .toString()
        film.landscapeFallbackUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(film.id, true))
            .setSize(800, 450)
            .toString()
        film.censorRatingCdnUrl = cdnUrlFactory.createUrlForRatingImage(film.rating)

        return film
    }

    private fun addCustomerRating(film: Film): Film {
        // The pattern "0.#" gives at most one decimal place, so 3.46 becomes "3.5" and 3.0 becomes
        // "3". A missing rating leaves averageRating null.
        val df = DecimalFormat("0.#")
        film.averageRating = if (film.customerRating?.value != null) df.format(film.customerRating?.value) else null

        return film
    }

    internal fun isFilmNowShowing(
        film: Film,
        sessions: List<Session>
    ): Boolean {
        // A film with no cinemas is never now showing, whatever the other checks would say.
        if (film.cinemaIds.isEmpty()) {
            return false
        }

        // All three checks must pass. They short-circuit left to right, so the session scan runs
        // only for films that pass both cinema checks.
        return filmHasNonExcludedCinema(film) &&
                filmMatchesAtLeastOnePreferredCinema(film, filterData.preferredCinemaIds) &&
                filmHasAtLeastOneSession(film, sessions)
    }

    private fun filmHasAtLeastOneSession(
        film: Film,
        sessions: List<Session>
    ): Boolean {
        // Matches on film id alone, so a session at any cinema in the list counts.
        val sessionFilmIds = sessions.map(Session::filmId).toSet()
        return sessionFilmIds.contains(film.id)
    }

    private fun filmHasNonExcludedCinema(film: Film): Boolean {
        // Passes if at least one of the film's cinemas is not excluded. An empty exclusion list
        // lets any film with a cinema pass.
        return connectivitySettings.excludedCinemaIds.let { excludedCinemaIds ->
            film.cinemaIds.any { !excludedCinemaIds.contains(it) }
        }
    }

    private fun filmMatchesAtLeastOnePreferredCinema(
        film: Film,
        preferredCinemaIds: List<String>?
    ): Boolean {
        // A null or empty preference list places no restriction on the film.
        return preferredCinemaIds.isNullOrEmpty() || film.cinemaIds.any {
            preferredCinemaIds.contains(it)
        }
    }

}
