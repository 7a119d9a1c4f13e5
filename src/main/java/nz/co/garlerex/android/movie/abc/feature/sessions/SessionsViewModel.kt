/*
 * Drives a session list screen by combining a placeholder row stream with subclass-supplied
 * session rows into one replayed stream for the list. The placeholder stream shows a loading row,
 * switches to an error row on each load failure and ends when the selected day's sessions arrive.
 * loadData fetches films for the current cinema, then the subclass's sessions, and feeds both into
 * the shared SessionListsModel with the current text-search predicate. Calendar date changes and
 * search text edits push into that same model, while selecting a session writes to OrderState and
 * advances the state machine. Every subscription is held in one CompositeDisposable that onCleared
 * clears.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError

import nz.co.garlerex.android.framework.odata.exceptions.NotFoundException
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBasketManager
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.dirtyhacks.RandomFlagsRepository
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.NotDeliverableHelper
import nz.co.garlerex.android.movie.abc.utils.get

import com.google.common.base.Predicate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Subclasses supply the session rows, the filtered flag, the search predicate and the session
 * source; the base class wires them into loading, filtering and selection.
 */
abstract class SessionsViewModel (
        val advanceSalesService: AdvanceSalesService,
        val businessCalendar: IBusinessCalendar,
        val orderState: OrderState,
        private val basketManager: IBasketManager,
        private val filmRepository: FilmRepository,
        private val notDeliverableHelper: NotDeliverableHelper,
        private val orderService: OrderService,
        private val randomFlagsRepository: RandomFlagsRepository,
        private val seatingData: SeatingData,
        private val sessionListsModel: SessionListsModel,
        private val stateMachine: IStateMachine,
        private val stringResources: StringResources,
        private val loyaltyService: LoyaltyService
): ViewModel() {

    /**
     * Assigned only inside loadData's film step, so onSessionSelected throws
     * UninitializedPropertyAccessException if it runs before the first film load succeeds.
     */
    lateinit var filmsCaches: List<Film>

    /**
     * Starts false and is set true at the start of loadData and false again in doFinally, on
     * success or error.
     */
    private val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * These PublishSubjects drop events sent while nobody is subscribed, unlike isLoading, which
     * replays its latest value.
     */
    val selectedAdvanceSalesFilm: PublishSubject<String> = PublishSubject.create<String>()
    val dataLoadingFailed: PublishSubject<TaskSuccessState> = PublishSubject.create()
    val dataNoLongerExists: PublishSubject<Unit> = PublishSubject.create()

    val searchText = ObservableField<String>()
    val sessionsCalendarViewModel: SessionsCalendarViewModel = SessionsCalendarViewModel(businessCalendar, stringResources.getString(R.string.today))

    private val loadingEmptyContainerModel = SessionsEmptyContainerModel(stringResources.getString(R.string.list_cinema_empty_loading_sessions_text), true)
    val disposable = CompositeDisposable()

    private val initialRowObservable: Observable<List<Any>>
    val rowsObservable: Observable<List<Any>>

    /**
     * Subclass properties are not yet initialised while this base init block runs, so this is only
     * read inside Observable.defer when rowsObservable is first subscribed.
     */
    abstract val sessionsRowsObservable: Observable<List<Any>>
    abstract val listIsFiltered: Boolean

    init {


        // Emits the loading row first, then one error row for each reported failure, and completes
        // as soon as selectedDaySessions emits so real rows take over.
        initialRowObservable = dataLoadingFailed.map<List<Any>> { listOf(getErrorEmptyContainer(it)) }.startWith(listOf(loadingEmptyContainerModel))
                .takeUntil(sessionListsModel.selectedDaySessions)

        // replay(1).autoConnect(1) subscribes upstream on the first subscriber and gives later
        // subscribers the last row list; the connection goes into disposable so onCleared cuts it.
        // Any error ends the stream with the no-sessions row, after it is logged.
        rowsObservable = Observable.merge(initialRowObservable, Observable.defer<List<Any>> { sessionsRowsObservable })
                .map { if (it.isEmpty()){ listOf(noSessionsEmptyContainer) } else it } // empty list -> show message instead
                .doOnError(Consumer{ t -> Timber.e(t); FirebaseCrashlytics.getInstance().recordException(t) }) // crash, report
                .onErrorReturn { listOf(noSessionsEmptyContainer) } // crash, don't report
                .replay(1)
                .autoConnect(1, Consumer{ disposable.add(it) })

        // Each calendar pick is stored in OrderState so it survives this model, then the day's
        // sessions are rebuilt from the new date.
        disposable.add(sessionsCalendarViewModel.selectedDate.subscribe(Consumer{
            orderState.currentlySelectedDate = it.get()
            sessionListsModel.updateSelectedDate(it.get())
            sessionListsModel.populateSelectedDaySessionData()
        }))

        // Every edit to searchText immediately re-runs the filters with a freshly built predicate.
        searchText.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) = applyDataFilters()
        })
        // The model must know the calendar before the restored date is applied below.
        sessionListsModel.init(sessionsCalendarViewModel)
        // No stored date, or one equal to now or set within the last 200 ms, falls back to the default date
        val currentlySelectedDate = orderState.currentlySelectedDate
        val now = DateTime.now()
        // For example, a stored date 100 ms before now falls back to the default, while one stored
        // a day earlier or later is mapped through asBusinessDay.
        if (currentlySelectedDate == null || currentlySelectedDate == now || (currentlySelectedDate.isBefore(now) && currentlySelectedDate.plusMillis(200).isAfter(now))) {
            sessionListsModel.updateSelectedDate(null)
        } else {
            sessionListsModel.updateSelectedDate(businessCalendar.asBusinessDay(currentlySelectedDate))
        }

        // The flag repository's delivery option wins when it is non-null; otherwise the existing
        // mode is kept.
        orderState.concessionDeliveryMode = randomFlagsRepository.getDeliveryOptionForFoodAndDrinkFlow()
                ?:orderState.concessionDeliveryMode
    }

    private fun getErrorEmptyContainer(it: TaskSuccessState) : SessionsEmptyContainerModel {
        val stringRes = when (it) {
            // Server and bad-data failures point the user to the cinema, and network failures ask
            // them to check their connection.
            TaskSuccessState.FailedServerError, TaskSuccessState.FailedBadData -> R.string.list_empty_problem_contact_cinema
            TaskSuccessState.FailedNetworkError -> R.string.list_empty_check_connection
            else -> 0
        }
        return SessionsEmptyContainerModel(stringResources.getString(stringRes), false)
    }

    /**
     * A getter, so the message reflects the flow and filter state at the moment the list turns
     * empty; the food and drink flow takes precedence over filtering.
     */
    private val noSessionsEmptyContainer: SessionsEmptyContainerModel
        get() {
            val stringRes = when {
                orderState.isFoodAndDrinkFlow -> R.string.no_sessions_available_for_delivery
                listIsFiltered -> R.string.session_list_empty_filtered
                else -> R.string.list_session_empty_no_sessions_text
            }

            return SessionsEmptyContainerModel(stringResources.getString(stringRes), false)
        }
    fun applyDataFilters() {
        sessionListsModel.applyDataFilters(buildTextSearchPredicate())
    }

    abstract fun buildTextSearchPredicate(): Predicate<Session>

    fun clearBasket() {
        basketManager.clearBasketPartial()
        // Restores the same delivery mode default that init applies, so a cleared basket starts
        // from the flag value again.
        orderState.concessionDeliveryMode = randomFlagsRepository.getDeliveryOptionForFoodAndDrinkFlow()
                ?:orderState.concessionDeliveryMode
    }

    fun isLoading(): BehaviorSubject<Boolean> = isLoading

    fun loadData(useCache: Boolean) {
        isLoading.onNext(true)
        // An empty cinema id requests films with no cinema restriction instead of a list holding a
        // blank id.
        val cinemaIds = if (orderState.cinemaId.isEmpty()) emptyList() else listOf(orderState.cinemaId)
        // Sessions load only after films succeed, so filmsCaches is always set before any session
        // row can be built.
        val films = filmRepository.getFilms(cinemaIds, true, loyaltyService.isMemberLoggedIn())
                .flatMap {
                    filmsCaches = it
                    loadSessions(useCache)
                }
                .map {
                    sessionListsModel.populateSessionData(it, buildTextSearchPredicate())
                }
                .doFinally {
                    isLoading().onNext(false)
                }
        // Each call adds a new subscription and does not cancel one still running from an earlier
        // call.
        val disposable = films.subscribeBy(
                        {
                            // Volley errors become a failure state for the error row, and a
                            // missing resource raises dataNoLongerExists; unexpected errors are
                            // logged, reported and shown as a server error.
                            if (it is VolleyError) {
                                dataLoadingFailed.onNext(TaskSuccessState.from(it))
                            } else if (it is NotFoundException) {
                                dataNoLongerExists.onNext(Unit)
                            } else if(it is UserSessionManager.AuthenticationFailedAfterAuthenticationError) {
                                // authentication failures are neither reported nor shown here
                            } else {
                                Timber.e(it)
                                FirebaseCrashlytics.getInstance().recordException(it)
                                dataLoadingFailed.onNext(TaskSuccessState.FailedServerError)
                            }
                        },
                        {
                            // the future booking message is skipped only when both an indexing and a ticketing session are set
                            if (orderState.indexingSessionId.isEmpty() || orderState.ticketingSessionId.isEmpty()) {
                                sessionListsModel.showFutureBookingMessageIfApplicable()
                            }

                        }
                )

        // The outer disposable, not the local one, so onCleared also stops an unfinished load.
        this.disposable.add(disposable)
    }

    abstract fun loadSessions(useCache: Boolean): Single<List<Session>>

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every subscription, including the replay connection, but leaves the
        // container reusable.
        disposable.clear()
    }

    fun onSessionSelected(sessionModel: SessionModel) {
        // A session whose film is not in the cache is silently ignored.
        filmsCaches.firstOrNull { it.id == sessionModel.session.filmId }?.let { film ->
            when {
                // Advance-sale films never reach booking; only their message is emitted.
                advanceSalesService.isAdvanceSale(film) -> selectedAdvanceSalesFilm.onNext(advanceSalesService.getAdvanceSalesMessage(film)!!)
                else -> {
                    orderState.selectedSession = sessionModel.session
                    // the order's summary and its food's delivery name the session's film
                    sessionModel.session.film = film
                    // Order and seat selections from any earlier session are dropped before the
                    // new session moves on.
                    orderService.reset()
                    seatingData.resetAllSeatSelections()
                    if (orderState.isFoodAndDrinkFlow) {
                        if (sessionModel.session.isDeliverable)
                            stateMachine.next(Action.CONTINUE)
                        else
                            notDeliverableHelper.showMessage(sessionModel, Runnable {
                                if (notDeliverableHelper.isPickUpEnabled(sessionModel.session)) {
                                    orderState.resetSelectedSession()
                                    orderState.concessionDeliveryMode = 2
                                    stateMachine.next(Action.ALTERNATE)
                                }
                            })
                    } else {
                        // Outside the food and drink flow, deliverability only sets the delivery
                        // mode; booking always continues.
                        orderState.concessionDeliveryMode = if (sessionModel.session.isDeliverable) 0 else 2
                        stateMachine.next(Action.CONTINUE)
                    }
                }
            }
        }
    }
}
