/*
 * Drives the session list for one cinema by loading that cinema's films and then its sessions,
 * turning the selected day's sessions into list rows and exposing the cinema's details for
 * display. It specialises SessionsViewModel by overriding session loading, the text-search
 * predicate, the row stream and the filtered flag. init must run before anything else, because the
 * cinema id is only read later: when the details stream is subscribed, when sessions load and when
 * an action is clicked. The call and location actions fetch the cinema again on each click and
 * pass it to the phone and map services.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

import com.google.common.base.Predicate
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.MapService
import nz.co.garlerex.android.movie.abc.appservice.PhoneCallService
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBasketManager
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.dirtyhacks.RandomFlagsRepository
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel
import nz.co.garlerex.android.movie.abc.feature.sessions.services.SessionFilteringService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.SessionListService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.predicates.FilmTextPredicate
import nz.co.garlerex.android.movie.abc.predicates.SessionFilmPredicate
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.NotDeliverableHelper
import timber.log.Timber

class CinemaSessionsViewModel @Inject constructor(
    private val cinemaService: CinemaService,
    private val dialogManager: DialogManager,
    private val filmRepository: FilmRepository,
    private val mapService: MapService,
    private val phoneCallService: PhoneCallService,
    private val sessionFilteringService: SessionFilteringService,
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
    stringResources: StringResources,
    loyaltyService: LoyaltyService
) : SessionsViewModel(
    advancedSalesService, businessCalendar, orderState,
    basketManager, filmRepository, notDeliverableHelper,
    orderService, randomFlagsRepository, seatingData,
    sessionListsModel, stateMachine, stringResources, loyaltyService
) {
    /**
     * Lateinit, so reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var cinemaId: String

    // Replays the latest cinema details; the shared connection is kept in the view model's disposable.
    val cinemaDetailsModelObservable: Observable<CinemaDetailsModel> =
            Observable.defer { cinemaService.getCinemaForId(cinemaId).toObservable() }
                    .map { it.toCinemaDetailsModel() }
                    .startWith(CinemaDetailsModel.Empty)
                    .onErrorReturnItem(CinemaDetailsModel.Empty)
                    .replay(1)
                    .autoConnect(1) { disposable.add(it) }

    // Non-empty film rows are preceded by the sessions calendar row.
    override val sessionsRowsObservable: Observable<List<Any>> = sessionListsModel.selectedDaySessions
            .flatMap { sessions -> sessionListService.getFilmRowModels(sessions).toObservable() }
            .map { rows ->
                if (rows.isNotEmpty()) {
                    // The calendar row goes first, so three film rows become four items.
                    listOf(sessionsCalendarViewModel) + rows
                } else {
                    // An empty day stays empty, so no calendar row is shown above an empty list.
                    rows
                }
            }

    /**
     * The search text is read once, when the predicate is built, so a later text change needs a
     * new predicate.
     */
    override fun buildTextSearchPredicate(): Predicate<Session> =
            SessionFilmPredicate(filmRepository, FilmTextPredicate(searchText.get()))

    override fun loadSessions(useCache: Boolean): Single<List<Session>> {
        // Sessions that have already started are included only in the food and drink flow.
        val includeStartedSessions = orderState.isFoodAndDrinkFlow
        // The films result is discarded, and sessions are requested only after the films load
        // succeeds; a films error fails the whole Single.
        return filmRepository.getFilmsForCinema(cinemaId).flatMap {
            sessionService.getSessionsForCinema(cinemaId, useCache, includeStartedSessions)
        }
    }

    /**
     * Counts only attribute filters, so a text search alone does not mark the list as filtered.
     */
    override val listIsFiltered: Boolean
        get() = sessionFilteringService.hasAttributesFilter()

    fun init(cinemaId: String) {
        // This must be set before cinemaDetailsModelObservable is subscribed, since its defer
        // reads the id at subscription time.
        this.cinemaId = cinemaId
    }

    fun onCallClicked() {
        // Failures are only logged, and the subscription is added to the disposable so it ends
        // with the view model.
        cinemaService.getCinemaForId(cinemaId)
                .subscribeBy(
                        onError = {
                            Timber.e(it, "Failed to call cinema")
                        },
                        onSuccess = {
                            phoneCallService.call(it.phoneNumber)
                        }
                ).addTo(disposable)
    }

    fun onLocationClicked() {
        cinemaService.getCinemaForId(cinemaId)
                .subscribeBy(
                        onError = {
                            Timber.e(it, "Failed to open cinema location")
                        },
                        onSuccess = {
                            val navigationOpened = mapService.openNavigation(it)
                            if (!navigationOpened) {
                                // Shown only when the map service reports that no navigation could
                                // be opened.
                                dialogManager.showAlertDialog(
                                        message = R.string.no_maps_app_installed,
                                        positiveButton = R.string.general_ok).subscribe()
                            }
                        }
                )
    }
}

/**
 * The description and parking info are joined with a blank line, skipping null or empty parts. For
 * example, "Big screens" with null parking gives "Big screens" with messageVisible true, while
 * both empty give "" with messageVisible false. The call button is visible only when the phone
 * number is neither null nor empty.
 */
internal fun Cinema.toCinemaDetailsModel(): CinemaDetailsModel {
    val description = listOf(description, parkingInfo)
            .filterNot { it.isNullOrEmpty() }
            .joinToString(separator = "\n\n")

    return CinemaDetailsModel.Data(
            cinemaId = id,
            message = description,
            callVisible = phoneNumber.isNullOrEmpty().not(),
            messageVisible = description.isNotEmpty(),
            title = name
    )
}
