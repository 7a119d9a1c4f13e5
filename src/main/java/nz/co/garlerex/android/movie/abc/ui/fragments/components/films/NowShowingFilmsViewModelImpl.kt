/*
 * Drives a now-showing film list by merging a film stream with a session stream for the selected
 * date into one loading, success or error state, then filtering the films by those sessions and by
 * debounced search text. The view pushes its actions into subjects and observes the output
 * subjects for films, flags, messages and navigation. initialize must run before any films appear:
 * it subscribes both combineLatest chains into one CompositeDisposable and then starts the films
 * service. The private data subject hands each complete film and session pair from the state chain
 * to the filtering chain.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import androidx.lifecycle.ViewModel

import com.google.inject.Inject
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.concurrent.TimeUnit

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.InAppMessageService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilterService
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsService
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredSessionsService
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingDataService
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingSettingsService
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageType
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.predicates.FilmTextPredicate
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultState
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.exhaustive

import org.jdeferred.DoneCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import timber.log.Timber


internal class NowShowingFilmsViewModelImpl @Inject constructor(
    private val filteredFilmsService: FilteredFilmsService,
    private val filteredSessionsService: FilteredSessionsService,
    private val stringResources: StringResources,
    private val orderState: OrderState,
    private val inAppMessageService: InAppMessageService,
    private val ratingSettingsService: IRatingSettingsService,
    private val ratingDataService: IRatingDataService,
    private val cdnUrlFactory: CdnUrlHelper,
    private val filmRepository: FilmRepository,
    filterService: FilterService
) : ViewModel(), NowShowingFilmsViewModel {
    override fun cinemaFilterSelected() {
        navigation.onNext(FilmListCinemaFilterDestination())
    }

    override fun datePickerSelected() {
        navigation.onNext(FilmListCalendarDestination())
    }

    override fun filmSelected(film: FilmListDataModel) {
        // selectedDate is created with a default, so it normally holds a day; if it holds none,
        // nothing is stored and no navigation happens.
        val calendarDay = selectedDate.value ?: return

        // The chosen day is trimmed to midnight and saved to the shared order state before the
        // lookup, so it stays set even if the lookup fails.
        val wgSelectedDate = DateTime(calendarDay.date).withTimeAtStartOfDay()

        orderState.currentlySelectedDate = wgSelectedDate

        // Results are observed on the main thread. A failed lookup is only logged and emits no
        // navigation.
        val disposable = filmRepository.getFilmById(film.filmId).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            { ex: Throwable -> Timber.e(ex) },
            { f: Film -> navigation.onNext(FilmListMovieSessionDestination(f)) }
        )
        compositeDisposable.add(disposable)
    }

    override fun inAppMessageCloseButtonSelected(inAppMessage: InAppMessage) {
        // markDismissed emits the updated message list, which replaces the current messages
        // outright.
        val disposable = inAppMessageService.markDismissed(inAppMessage).subscribe(
            Consumer<List<InAppMessage>> { list ->
                messages.onNext(list)
            }
        )
        compositeDisposable.add(disposable)
    }

    override fun initialize() {
        // This is a promise rather than an Rx stream, so it is not held in compositeDisposable;
        // the resolved list replaces messages.
        inAppMessageService.list(true, InAppMessageType.Update, InAppMessageType.Info).then(
            DoneCallback<List<InAppMessage>> { list ->
                messages.onNext(list)
            }
        )

        // switchMap drops the session stream of the previous date whenever a new date is picked,
        // so late results for an old date never reach the combined state.
        val filteredSessions: Observable<ResultData<List<Session>?>> =
            selectedDate.switchMap { date ->
                filteredSessionsService.getFilteredSessions(DateTime(date.date)) }

        // Normalised search text, debounced while the user is typing
        val filter: Observable<String> =
            searchQuery.map { query ->
                query.toLowerCase().trim()
            }
                .startWith("")
                .debounce(250L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()

        // combineLatest emits only once both films and sessions have emitted, then again on every
        // later emission of either. The side effects inside run for every pair, before
        // distinctUntilChanged, so fresh data is pushed even when the state stays success;
        // processState sees only changes of state.
        val stateDisposable = Observable.combineLatest(
            filteredFilmsService.filteredFilms,
            filteredSessions,
            BiFunction<ResultData<List<Film>?>, ResultData<List<Session>?>, ResultState> { filmsState, sessionsState ->
                val combinedState = combineFilmAndSessionStates(filmsState, sessionsState)

                when (combinedState) {
                    is ResultStateSuccess -> {
                        // A success whose film or session list is null sends nothing to data, so
                        // the list keeps what it last showed.
                        if (filmsState.data != null && sessionsState.data != null) {
                            data.onNext(NowShowingFilmData(filmsState.data, sessionsState.data))
                        }
                    }
                    is ResultStateLoading -> { }
                    is ResultStateError -> {
                        if (combinedState.error !is UserSessionManager.AuthenticationFailedAfterAuthenticationError) {
                            // A missing message is sent as an empty string.
                            error.onNext(combinedState.error.message ?: "")
                        }
                    }
                    is ResultStateIdle -> { }
                }

                combinedState
            })
            .distinctUntilChanged()
            .subscribe(
                Consumer<ResultState> { resultState -> processState(resultState) }
            )
        compositeDisposable.add(stateDisposable)

        // Re-filters whenever new data arrives or the debounced query changes. Because of
        // startWith and the debounce, the first query of "" arrives about 250 ms after initialize.
        val filterDisposable = Observable.combineLatest(
            data,
            filter,
            BiFunction<NowShowingFilmData, String, Pair<NowShowingFilmData, String>> { filmData, query ->
                Pair(filmData, query)
            })
            .subscribe(
                Consumer<Pair<NowShowingFilmData, String>> { (filmData, filter) ->
                    filterFilmsBySessionAndQuery(filmData.films, filmData.sessions, filter)
                },
                Consumer<Throwable> { }
            )
        compositeDisposable.add(filterDisposable)

        // The films service is started only after both chains are subscribed.
        filteredFilmsService.start()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription added above, and the container stays usable
        // afterwards.
        compositeDisposable.clear()
    }

    override fun refresh() {
        // refreshing returns to false only when processState receives a success or an error.
        refreshing.onNext(true)
        filteredSessionsService.refresh()
        filteredFilmsService.refresh()
    }

    override fun searchTextEntered(searchText: String) {
        searchQuery.onNext(searchText)
    }

    override val selectedDate: BehaviorSubject<CalendarDay> = BehaviorSubject.createDefault(NowShowingFilmsViewModel.TODAY)
    override val selectedDateTitle: BehaviorSubject<String> = BehaviorSubject.createDefault(getFormattedDateString(NowShowingFilmsViewModel.TODAY))
    override fun selectDate(day: CalendarDay) {
        selectedDate.onNext(day)
        // The title is rebuilt from the same day, so the date and its label change together.
        selectedDateTitle.onNext(getFormattedDateString(day))
    }
    /**
     * Re-emitted on each cinema filter change: an empty list gives the all-cinemas heading, one
     * cinema gives its name, and three give the count string filled with 3.
     */
    override val selectedCinemaNames = filterService.cinemaFilter.map { cinemas -> getFormattedCinemaLabel(cinemas) }
    override val messages: BehaviorSubject<List<InAppMessage>> = BehaviorSubject.createDefault(listOf())
    override val films: BehaviorSubject<List<FilmListDataModel>> = BehaviorSubject.create()
    override val error: PublishSubject<String> = PublishSubject.create()
    override val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val isEmpty: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val refreshing: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val navigation: PublishSubject<FilmListNavigation> = PublishSubject.create()

    private val searchQuery: PublishSubject<String> = PublishSubject.create()
    private val data: BehaviorSubject<NowShowingFilmData> = BehaviorSubject.create()
    private val compositeDisposable = CompositeDisposable()

    private fun combineFilmAndSessionStates(
        films: ResultData<List<Film>?>,
        sessions: ResultData<List<Session>?>
    ): ResultState {
        // Conditions are checked in order, so loading wins over error. Films loading with sessions
        // failed gives loading. Films succeeded with sessions failed gives an error whose
        // localized generic message replaces the original cause.
        return when {
            films.state is ResultStateSuccess && sessions.state is ResultStateSuccess -> ResultStateSuccess
            films.state is ResultStateLoading || sessions.state is ResultStateLoading -> ResultStateLoading
            films.state is ResultStateError || sessions.state is ResultStateError -> ResultStateError(
                Exception(
                    stringResources.getString(
                        R.string.message_generic_network_error
                    )
                )
            )
            else -> ResultStateIdle
        }
    }

    // Keeps films that have a session and match the search text, if any
    private fun filterFilmsBySessionAndQuery(
        films: List<Film>?,
        sessions: List<Session>?,
        filter: String
    ) {
        // When either list is null, isEmpty is set but films keeps its last value.
        if (films != null && sessions != null) {
            // With sessions for films A, A and B and films A, B and C, an empty query keeps A and
            // B. Duplicate ids in the list do not change the result.
            val filmIds: List<String> = sessions.map { it.filmId }
            val filteredFilms: List<Film> = films.filter { film ->
                filmIds.contains(film.id) && (if (filter.isNotEmpty()) FilmTextPredicate(filter).apply(
                    film
                ) else true)
            }

            val mappedFilms = filteredFilms.map { film -> mapToComingSoonFilm(film) }
            this.films.onNext(mappedFilms)
            isEmpty.onNext(mappedFilms.isEmpty())
        } else {
            isEmpty.onNext(true)
        }
    }

    /**
     * The size decides which label is used; the name is read only when the list has exactly one
     * cinema.
     */
    private fun getFormattedCinemaLabel(cinemas: List<Cinema>) = when (cinemas.size) {
        0 -> stringResources.getString(R.string.list_cinema_all_cinemas_heading)
        1 -> cinemas[0].name
        else -> stringResources.getString(R.string.filter_number_of_cinemas, cinemas.size)
    }

    private fun getFormattedDateString(day: CalendarDay): String {
        // Relies on CalendarDay equality with TODAY. Any other day is formatted as abbreviated
        // weekday, day number and abbreviated month.
        return if (NowShowingFilmsViewModel.TODAY == day) {
            stringResources.getString(R.string.watch_today)
        } else {
            DateTime(day.date).toString(DateTimeFormat.forPattern("EEE d MMM"))
        }
    }

    private fun mapToComingSoonFilm(film: Film): FilmListDataModel {
        // The maximum score is shown only when average ratings are enabled; otherwise both rating
        // fields stay null.
        val ratingTotal = if (ratingSettingsService.isAverageFilmRatingDisplayEnabled)
            ratingSettingsService.maxRatingScore.toString()
        else
            null

        val ratingResult = if (ratingSettingsService.isAverageFilmRatingDisplayEnabled) {
            // An average that parses to 0 gives no rating. A null or non-numeric average falls
            // through to the rating service.
            if ((film.averageRating?.toIntOrNull()) == 0)
                null
            else
                ratingDataService.getAverageRatingForFilm(film)
        } else
            null

        return FilmListDataModel(
            filmId = film.id,
            title = film.title.trim(),
            imageUrl = cdnUrlFactory.createUrlForFilmImage(film.id).toString(),
            runtime = FilmUtils.getRunTimeFormatted(film, stringResources),
            genre = film.genreName,
            rating = ratingResult,
            maxRating = ratingTotal,
            censorRating = film.rating,
            censorRatingUrl = cdnUrlFactory.createUrlForRatingImage(film.rating),
            openingDate = film.openingDate,
            isBookmarked = film.isBookmarked
        )
    }

    private fun processState(resultState: ResultState) {
        // Success and error both clear isLoading and refreshing. Loading sets isLoading but leaves
        // refreshing as it is, and idle changes neither. The exhaustive call makes the when cover
        // every ResultState type.
        when (resultState) {
            is ResultStateSuccess -> {
                isLoading.onNext(false)
                refreshing.onNext(false)
            }
            is ResultStateError -> {
                isLoading.onNext(false)
                refreshing.onNext(false)
            }
            is ResultStateLoading -> {
                isLoading.onNext(true)
            }
            is ResultStateIdle -> { }
        }.exhaustive
    }
}
