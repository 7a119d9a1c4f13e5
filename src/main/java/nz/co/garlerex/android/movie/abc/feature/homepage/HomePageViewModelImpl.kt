/*
 * Drives the home page: an advertisement carousel, a list of recommended films and a "watch now"
 * list of upcoming sessions, plus navigation events for the page's buttons. initialize subscribes
 * a combined stream over two internal subjects and forwards the service's session stream into one
 * of them, then loadData starts three independent loads (adverts, recommended films, session
 * refresh). Each load, on success or failure, pushes into its subject, and onDataReceived merges
 * the latest lists with cached ones and any error text into the public subjects and a page status.
 * refresh repeats the loads bypassing the film cache, and choosing a session prepares a new order
 * before navigating to tickets.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import androidx.lifecycle.ViewModel

import com.google.common.base.Optional
import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import org.joda.time.DateTime
import org.joda.time.Duration

import timber.log.Timber

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackAdvertisementCarouselLoaded
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingFlow
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.advertising.service.AdvertisementService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingSettingsService
import nz.co.garlerex.android.movie.abc.feature.recommendation.films.RecommendedFilmService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.isNoNetworkError
import nz.co.garlerex.android.movie.abc.utils.exhaustive

class HomePageViewModelImpl @Inject constructor(private val advertisementService: AdvertisementService,
                                                private val recommendedFilmService: RecommendedFilmService,
                                                private val ratingSettingsService: IRatingSettingsService,
                                                private val stringResources: StringResources,
                                                private val watchNowService: WatchNowService,
                                                private val orderService: OrderService,
                                                private val orderState: OrderState,
                                                private val seatingData: SeatingData,
                                                private val userSettings: UserSettings,
                                                val analyticsService: IAnalyticsService,
                                                private val cdnUrlFactory: CdnUrlHelper,
                                                private val loyaltyService: LoyaltyService,
                                                private val uiFlowSettings: UiFlowSettings) : ViewModel(), HomePageViewModel {

    /**
     * Starts as an empty list so carousel observers get a value before any advert has loaded.
     */
    override val advertisements: BehaviorSubject<List<Advertisement>> = BehaviorSubject.createDefault(emptyList())

    override val cinemaName: Observable<Optional<String>>
            = watchNowService.preferredCinema
                .map {
                    // Turns the preferred cinema into just its name, and startWith makes every
                    // subscriber see absent first, before the service emits.
                    if (it.isPresent) Optional.of(it.get().name) else Optional.absent<String>()
                }
                .startWith(Optional.absent<String>())

    override val recommendedFilms: BehaviorSubject<List<HomePageFilmViewData>> = BehaviorSubject.createDefault(emptyList())
    override val navigation: PublishSubject<HomePageNavigation> = PublishSubject.create()
    /**
     * Has no default; initialize fills it once through watchMoreButtonTitle().
     */
    override val watchMoreButtonTitle: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Has no default; onDataReceived gives it its first value.
     */
    override val watchNowSessions: BehaviorSubject<List<WatchNowSession>> = BehaviorSubject.create()
    override val status: BehaviorSubject<HomePageStatus> = BehaviorSubject.createDefault(StateLoading())
    private val disposables = CompositeDisposable()
    /**
     * Last raw, unfiltered session list that produced a non-empty watch-now list; used to resolve
     * clicks and as the fallback when a load fails.
     */
    private var currentSessions: List<Session> = emptyList()
    private var currentFilms: List<HomePageFilmViewData> = emptyList()
    /**
     * The two internal subjects start with empty lists so the combineLatest in initialize emits as
     * soon as it is subscribed.
     */
    private var internalRecommendedFilms: BehaviorSubject<List<HomePageFilmViewData>> = BehaviorSubject.createDefault(emptyList())
    private var internalWatchnowSessions: BehaviorSubject<List<Session>> = BehaviorSubject.createDefault(emptyList())
    /**
     * Keeps the carousel-loaded analytics event to at most one per view model, and only for a
     * non-empty advert list.
     */
    private var hasSentAdvertisementCarouselLoadedEvent = false
    /**
     * Set when the matching load finishes, whether it succeeded or failed; onDataReceived reports
     * Loading until both are true.
     */
    private var gotRecommended = false
    private var gotWatchnow = false
    /**
     * Message from the last failed load in the current loadData round; it becomes the StateError
     * text and makes onDataReceived fall back to cached lists.
     */
    private var currentError: String? = null

    /**
     * A getter, so every access asks the service again and every loadData fetches fresh adverts.
     */
    private val advertisingMedia: Single<List<Advertisement>>
        get() = advertisementService.getAdvertisements()

    override fun clearDisposable() {
            disposables.clear()
    }

    override fun initialize() {
            status.onNext(StateLoading())

            // Both sources have values from the start, so the first pair is two empty lists with
            // both flags false, which yields StateLoading; every later push to either subject
            // recomputes the page.
            disposables += Observable.combineLatest(
                        internalWatchnowSessions,
                        internalRecommendedFilms,
                        BiFunction<List<Session>, List<HomePageFilmViewData>, Pair<List<Session>, List<HomePageFilmViewData>>> { sessions, films -> sessions to films }
                )
                    .subscribe({ (newSessions, newFilms) ->
                        onDataReceived(newSessions, newFilms)
                    }, Functions.ERROR_CONSUMER,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer())

            // Sessions arrive here rather than from refreshSessions, so any new list from the
            // service, not only one caused by a refresh, reaches the combined stream.
            disposables += watchNowService.sessions.subscribe({
                internalWatchnowSessions.onNext(it)
            }, Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer<Disposable>())

            watchMoreButtonTitle()
            // false means the recommended-film cache may be used on first load.
            loadData(false)
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposable()
    }

    override fun onRecommendedFilmClicked(film: HomePageFilmViewData) {
        navigation.onNext(GoToMoviesSessionsList(filmId = film.filmId))
    }

    override fun onRecommendedFilmsFooterClicked() {

        val foodAndDrinkModeDisabled = uiFlowSettings.foodAndDrinkMode == FoodAndDrinkMode.FOODANDDRINKDISABLED

        // MOVIES goes to the movie list; FOODANDBEVERAGE goes to the food wizard unless food and
        // drink is disabled, then to the cinema list; any other flow goes to the cinema list.
        val navigationResult = when (uiFlowSettings.ticketingFlow) {
            TicketingFlow.MOVIES -> GoToMoviesList
            TicketingFlow.FOODANDBEVERAGE -> if (foodAndDrinkModeDisabled) GoToCinemasList else GoToFoodWizard
            else -> GoToCinemasList
        }

        navigation.onNext(navigationResult.exhaustive)
    }

    override fun onWatchNowCinemaPickerClicked() {
        navigation.onNext(GoToCinemaPickerPage)
    }

    override fun onWatchNowSessionClicked(session: WatchNowSession) {
        // WatchNowSession holds only display data and the id, so the full Session is looked up in
        // currentSessions; the first match wins and an unknown id does nothing.
        for (real in currentSessions) {
            if (real.sessionId == session.sessionId) {
                startNewOrderWithSession(real)
                break
            }
        }
    }

    override fun refresh() {
        // Clearing both flags keeps the status at Loading until both reloads finish again.
        gotRecommended = false
        gotWatchnow = false
        status.onNext(StateLoading())
        loadData(true)
    }

    private fun getFilteredSessions(sessions: List<Session>): List<Session> =
            sessions.filter { session ->
                session.showtime.isAfter(DateTime.now().plusMinutes(1)) && session.soldOutStatus != SoldOutStatus.Full
            }.sortedWith(compareBy(Session::showtime).thenBy { it.film?.title })

    /**
     * Drops seconds: a duration of 90 minutes 30 seconds is formatted as 90 minutes.
     */
    private fun getFormattedTime(time: Duration) = FilmUtils.getRunTimeFormatted(time.toStandardMinutes().minutes, stringResources)

    private fun getRecommendedFilms(useCache: Boolean): Single<List<HomePageFilmViewData>> =
        (when (useCache) {
            // true reads through the service's cache, false forces a reload; either way each Film
            // becomes view data.
            true -> recommendedFilmService.getRecommendedFilms()
            else -> recommendedFilmService.reloadRecommendedFilms()
        })
            .map { films -> films.map(this::mapToHomePageModel) }

    private fun getWatchNowSessionsFromModel(session: Session) =
            WatchNowSession(cdnUrlFactory.createUrlForFilmImage(session.filmId).toString(),
                    session.sessionId,
                    getFormattedTime(Duration(session.showtime.millis - DateTime.now().millis)))

    private fun loadData(forceReload: Boolean) {
        // Cleared first so an error from an earlier round does not leak into this one.
        currentError = null

        val loadedAdvertisements = advertisingMedia
                .doOnSuccess {
                    if (!hasSentAdvertisementCarouselLoadedEvent && it.isNotEmpty()) {
                        trackAdvertisementCarouselLoaded()
                        hasSentAdvertisementCarouselLoadedEvent = true
                    }
                }
                .onErrorReturn { Timber.e(it);  emptyList() }
        disposables += loadedAdvertisements.subscribe({
            advertisements.onNext(it)
        }, {
            Timber.e(it)
        })

        // initialize passes false, which uses the cache; refresh passes true, which reloads.
        val recommendedFilms = getRecommendedFilms(!forceReload)
        disposables += recommendedFilms.subscribe({
            // The flag is set before onNext so the recomputation it triggers already counts this
            // load as finished.
            gotRecommended = true
            internalRecommendedFilms.onNext(it)
        }, {
            gotRecommended = true
            Timber.e(it)
            // A network failure gets the check-connection text; any other failure gets the
            // contact-cinema text.
            currentError =
                if (it.isNoNetworkError())
                    stringResources.getString(R.string.list_empty_check_connection)
                else
                    stringResources.getString(R.string.list_empty_problem_contact_cinema)

            // Pushing an empty list makes the combined stream fire, so onDataReceived can fall
            // back to currentFilms because currentError is now set.
            internalRecommendedFilms.onNext(emptyList())
        })

        // On success the sessions arrive through the getSessions() stream subscribed in
        // initialize; the latest list is pushed again so the combined stream fires regardless.
        disposables += watchNowService.refreshSessions().subscribe({
            // Set before the push below for the same reason as gotRecommended.
            gotWatchnow = true
            internalWatchnowSessions.onNext(internalWatchnowSessions.value ?: emptyList())
        }, {
            gotWatchnow = true
            Timber.e(it)
            currentError =
                if (it.isNoNetworkError())
                    stringResources.getString(R.string.list_empty_check_connection)
                else
                    stringResources.getString(R.string.list_empty_problem_contact_cinema)

            // Same as the film failure path: the empty push plus currentError makes onDataReceived
            // use the cached sessions.
            internalWatchnowSessions.onNext(emptyList())
        })
    }

    private fun mapToHomePageModel(film: Film) = HomePageFilmViewData(film.title,
            film.landscapePosterUrl ?: "",
            film.landscapeFallbackUrl ?: "",
            if (ratingSettingsService.isAverageFilmRatingDisplayEnabled()) film.averageRating else null,
            if (ratingSettingsService.isAverageFilmRatingDisplayEnabled()) ratingSettingsService.getMaxRatingScore().toString() else null,
            film.rating,
            film.censorRatingCdnUrl,
            film.id)

    private fun onDataReceived(sessions: List<Session>, films: List<HomePageFilmViewData>) {
        val actualSessions: List<WatchNowSession>
        // Read once so every branch below uses the same error value.
        val errorNow = currentError
        val status: HomePageStatus
        // Filtered, sorted and capped at the first ten before mapping to view data.
        val newSessions = getFilteredSessions(sessions).take(10).map(this::getWatchNowSessionsFromModel)
        if (newSessions.isNotEmpty()) {
            actualSessions = newSessions
            // The unfiltered list is cached, so later clicks and fallbacks refilter against the
            // current time.
            currentSessions = sessions
        } else if (errorNow != null) {
            // Only get from current state if failure
            actualSessions = getFilteredSessions(currentSessions).map(this::getWatchNowSessionsFromModel)
        } else {
            actualSessions = emptyList()
        }

        val actualFilm: List<HomePageFilmViewData>
        // Fresh non-empty films replace the cache; an empty result reuses the cache only when a
        // load failed, otherwise it is shown as empty.
        if (films.isNotEmpty()) {
            actualFilm = films
            currentFilms = films
        } else if (errorNow != null) {
            // Only get from current state if failure
            actualFilm = currentFilms
        } else {
            actualFilm = emptyList()
        }

        // Idle as soon as either list has items, even when one load failed: a network failure with
        // no cached films plus three valid sessions gives StateIdle and an empty film list. Error
        // or Empty is chosen only when both lists are empty.
        if (gotWatchnow && gotRecommended) {
            if (actualFilm.isEmpty() && actualSessions.isEmpty()) {
                status = if (errorNow != null) StateError(errorNow) else StateEmpty()
            } else {
                status = StateIdle()
            }
        } else {
            status = StateLoading()
        }

        // Both lists are published before the status, so observers of the status already see the
        // lists it describes.
        watchNowSessions.onNext(actualSessions)
        recommendedFilms.onNext(actualFilm)
        this.status.onNext(status)
    }

    private fun startNewOrderWithSession(session: Session) {
        // Each step below resets state left by any earlier order before the WatchNow flow starts;
        // navigation comes last so the ticket page sees the prepared order, session and cleared
        // seats.
        orderState.createNewOrder(loyaltyService.isMemberLoggedIn())
                .populateCustomerDetails(userSettings)
        orderState.selectedSession = session
        orderService.reset()
        val type = StateMachineFlowType.WatchNow
        orderState.currentFlowType = type
        analyticsService.setFlow(type)
        seatingData.resetAllSeatSelections()
        navigation.onNext(GoToTicketList)
    }

    private fun watchMoreButtonTitle() {
        // The text depends on the ticketing flow settings and is resolved through stringResources.
        watchMoreButtonTitle.onNext(TicketingFlow.getButtonText(uiFlowSettings, stringResources))
    }
}
