/*
 * Backs the sessions screen for one film, built on SessionsViewModel. init(filmId) must run first:
 * it stores the id and starts the bookmark pipeline, and loadSessions, onMovieRatingClicked and
 * filmDetailsModelObservable all read that id. Each successful loadSessions fetches the film, then
 * records its identifier, its advance-sale banner and whether it belongs to another territory.
 * sessionsRowsObservable reads that state when it builds the row list. Bookmark toggles pass
 * through checkEvent, are debounced, become watch-list calls and come out as results on
 * watchListResult.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBasketManager
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.dirtyhacks.RandomFlagsRepository
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsService
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.ratings.film.FilmRatingService
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.AdvancedBookingModel
import nz.co.garlerex.android.movie.abc.feature.sessions.services.FilmDetailsProvider
import nz.co.garlerex.android.movie.abc.feature.sessions.services.ISessionFilteringService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.SessionListService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListOperationViewResult
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.predicates.CinemaTextPredicate
import nz.co.garlerex.android.movie.abc.predicates.SessionCinemaPredicate
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.NotDeliverableHelper
import timber.log.Timber
import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier

class FilmSessionsViewModel
@Inject constructor(
        private val cinemaData: CinemaData,
        private val cinemaService: CinemaService,
        private val filmDetailsProvider: FilmDetailsProvider,
        private val filmRatingService: FilmRatingService,
        private val filteredFilmsService: FilteredFilmsService,
        private val filmRepository: FilmRepository,
        private val sessionFilteringService: ISessionFilteringService,
        private val sessionService: SessionService,
        advancedSalesService: AdvanceSalesService,
        basketManager: IBasketManager,
        businessCalendar: IBusinessCalendar,
        notDeliverableHelper: NotDeliverableHelper,
        orderService: OrderService,
        orderState: OrderState,
        randomFlagsRepository: RandomFlagsRepository,
        seatingData: SeatingData,
        sessionListsModel: SessionListsModel,
        sessionListService: SessionListService,
        stateMachine: IStateMachine,
        private val stringResources: StringResources,
        loyaltyService: LoyaltyService,
        private val territorySelectionRepository: TerritorySelectionRepository)
: SessionsViewModel(
        advancedSalesService,
        businessCalendar,
        orderState,
        basketManager,
        filmRepository,
        notDeliverableHelper,
        orderService,
        randomFlagsRepository,
        seatingData,
        sessionListsModel,
        stateMachine,
        stringResources,
        loyaltyService) {

    // Set only by init. loadSessions checks isInitialized first, but onMovieRatingClicked reads it
    // directly and throws UninitializedPropertyAccessException if init has not run.
    private lateinit var filmId: String
    // Written only when a loaded film is an advance sale and has a message. Nothing resets it, so
    // a value from an earlier load remains.
    private var advancedBookingModel: AdvancedBookingModel? = null
    private var filmIdentifier: FilmIdentifier? = null
    // Recomputed on every successful load. sessionsRowsObservable reads it each time it maps rows,
    // so a mapping that runs before the load finishes uses the previous value.
    private var wrongTerritory = false
    // A PublishSubject, so a subscriber sees only results emitted after it subscribes.
    val watchListResult = PublishSubject.create<WatchListOperationViewResult>()

    // Until init subscribes to this subject, a PublishSubject has no observers and drops any
    // clicks it receives.
    private val checkEvent = PublishSubject.create<Boolean>()

    // defer postpones reading filmId until the first subscription. If that happens before init,
    // the read fails and onErrorReturnItem turns the failure into Empty. replay(1).autoConnect(1)
    // shares one upstream and gives each late subscriber the latest model. Its connection is added
    // to disposable, so it is cleared along with the rest.
    val filmDetailsModelObservable: Observable<FilmDetailsModel> = Observable.defer<FilmDetailsModel> { filmDetailsProvider.getFilmDetailsModelForFilmId(filmId) }
            .startWith(FilmDetailsModel.Empty)
            .onErrorReturnItem(FilmDetailsModel.Empty)
            .replay(1)
            .autoConnect(1) { disposable.add(it) }

    // Each list of selected-day sessions is turned into cinema row models before the headers are
    // decided.
    override val sessionsRowsObservable: Observable<List<Any>> = sessionListsModel.selectedDaySessions
            .flatMap { sessions ->
                sessionListService.getCinemaRowModels(sessions).toObservable()
            }
            .map {
                // wrongTerritory is checked first and replaces every row. For example, rows [a, b]
                // with a banner give [calendar, banner, a, b]. Empty rows give an empty list.
                when {
                    wrongTerritory -> {
                        listOf(wrongTerritoryEmptyContainer)
                    }
                    // The calendar and advance-booking headers are added only when there are
                    // cinema rows; a missing advance-booking model is left out.
                    it.isNotEmpty() -> {
                        listOfNotNull(sessionsCalendarViewModel, advancedBookingModel) + it
                    }
                    else -> {
                        it
                    }
                }
            }

    // A getter, so every access reads the string resource again and builds a new model.
    private val wrongTerritoryEmptyContainer: SessionsEmptyContainerModel
        get() {
            val message = stringResources.getString(R.string.list_session_wrong_territory)
            return SessionsEmptyContainerModel(message, false)
        }

    // If either check fails, the field keeps whatever value it already held.
    private fun initAdvancedBookingModel(film: Film) {
        if (advanceSalesService.isAdvanceSale(film)) {
            val advanceSalesMessage = advanceSalesService.getAdvanceSalesMessage(film)
            if (advanceSalesMessage != null) {
                advancedBookingModel = AdvancedBookingModel(advanceSalesMessage)
            }
        }
    }

    // The current search text is read once, when the predicate is built. Sessions are then matched
    // through their cinema, using cinemaData.
    override fun buildTextSearchPredicate(): Predicate<Session> {
        return SessionCinemaPredicate(cinemaData, CinemaTextPredicate(searchText.get()))
    }

    // True when either an attribute filter or a cinema filter is active.
    override val listIsFiltered: Boolean
        get() = sessionFilteringService.hasAttributesFilter() || sessionFilteringService.hasCinemasFilter()


    // Each call adds another subscription to disposable, which the base class owns.
    fun init(filmId: String) {
        this.filmId = filmId

        // Debounce acts only once 250 ms pass with no new toggle. For example, true, false and
        // true sent within 100 ms produce a single add call for true.
        val subscription = checkEvent.toFlowable(BackpressureStrategy.LATEST)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle { checked ->
                    if (checked == true) {
                        // Failures become Fail results, so one failed call does not end the
                        // stream. onError then only sees errors from elsewhere in the chain.
                        filteredFilmsService.addToWatchList(filmId)
                                .toSingleDefault<WatchListOperationViewResult>(WatchListOperationViewResult.WatchListAddSuccess)
                                .onErrorReturnItem(WatchListOperationViewResult.WatchListAddFail)
                    } else {
                        filteredFilmsService.removeFromWatchList(filmId)
                                .toSingleDefault<WatchListOperationViewResult>(WatchListOperationViewResult.WatchListRemoveSuccess)
                                .onErrorReturnItem(WatchListOperationViewResult.WatchListRemoveFail)
                    }
                }
                .subscribeBy(
                        onNext = {
                            watchListResult.onNext(it)
                        },
                        onError = {
                            Timber.e(it)
                        }
                )

        disposable.add(subscription)
    }

    fun loadFilmDetails() {
        filmDetailsProvider.refresh()
    }

    override fun loadSessions(useCache: Boolean): Single<List<Session>> {
        // Without init this returns a failed Single instead of throwing.
        return if (::filmId.isInitialized) {
            filmRepository.getFilmById(filmId)
                    .doOnSuccess { film ->
                        filmIdentifier = film.filmIdentifier
                        initAdvancedBookingModel(film)
                        filmDetailsProvider.refresh()
                        val selectedTerritoryId = territorySelectionRepository.selectedTerritoryIdSync
                        // Example: regionCode "A" with selected territory "B" gives true. If
                        // either value is null, the result is false.
                        wrongTerritory = film.regionCode != null && selectedTerritoryId != null && film.regionCode != selectedTerritoryId
                    }
                    .flatMap {
                        // Cinemas are fetched only for their effect. Their result is dropped, and
                        // sessions are loaded by filmId with useCache passed as the second argument.
                        cinemaService.getCinemasForFilm(it)
                    }
                    .flatMap { sessionService.getSessionsForFilm(filmId, useCache) }

        } else {
            // Subscribers receive this error through the Single.
            Single.error(Throwable("No film to load sessions for"))
        }
    }

    fun onMovieBookmarkClicked(checked: Boolean) {
        // The watch-list call happens only after the 250 ms debounce in init's pipeline.
        checkEvent.onNext(checked)
    }

    fun onMovieRatingClicked() {
        // Uses the filmId stored by init.
        filmRatingService.onMovieRatingClicked(filmId)
    }

}
