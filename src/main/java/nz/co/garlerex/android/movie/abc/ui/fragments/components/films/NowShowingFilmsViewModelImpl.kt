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

import unnamed.cq3
import unnamed.ff2
import unnamed.fg2
import unnamed.fl3
import unnamed.if2
import unnamed.j
import unnamed.no2
import unnamed.of2
import unnamed.on2
import unnamed.rf2
import unnamed.se2
import unnamed.sn2
import unnamed.un2
import unnamed.wg3

class NowShowingFilmsViewModelImpl @Inject constructor(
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
        // Does nothing when no date has been selected yet; the selected date starts as TODAY, so
        // this guard is only a fallback.
        val calendarDay = selectedDate.S() ?: return

        // The order keeps the selected day from its start, at midnight, so later steps compare
        // whole days rather than times.
        val wgSelectedDate = wg3(calendarDay.e()).withTimeAtStartOfDay()

        // The date is stored before the film is looked up, so the session screen reads the date
        // the user picked.
        orderState.currentlySelectedDate = wgSelectedDate

        val disposable = on2.d(
            filmRepository.getFilmById(film.filmId).o(ff2.a()),
            { ex: Throwable -> cq3.d.e(ex) },
            { f: Film -> navigation.onNext(FilmListMovieSessionDestination(f)) }
        )
        // Registered so the lookup is disposed in onCleared and cannot navigate after the view
        // model is gone.
        j.M(disposable, "\$receiver", compositeDisposable, "compositeDisposable", disposable)
    }

    override fun inAppMessageCloseButtonSelected(inAppMessage: InAppMessage) {
        val disposable = inAppMessageService.markDismissed(inAppMessage).t(
            rf2<List<InAppMessage>> { list ->
                messages.onNext(list)
            },
            fg2.e
        )
        j.M(disposable, "\$receiver", compositeDisposable, "compositeDisposable", disposable)
    }

    override fun initialize() {
        // The result is not tracked by compositeDisposable and can still publish to messages after
        // onCleared.
        inAppMessageService.list(true, InAppMessageType.Update, InAppMessageType.Info).then(
            DoneCallback<List<InAppMessage>> { list ->
                messages.onNext(list)
            }
        )

        // Each new date switches to that date's session stream, so sessions from an earlier date
        // stop arriving once a new one is picked.
        val filteredSessions: se2<ResultData<List<Session>?>> =
            selectedDate.L { date ->
                filteredSessionsService.getFilteredSessions(wg3(date.e())) }

        // Normalised search text, debounced while the user is typing
        val filter: se2<String> =
            searchQuery.y { query ->
                query.toLowerCase().trim()
            }
                .F("")
                .k(250L, TimeUnit.MILLISECONDS)
                .l()

        // Each time either the film or session result changes, side effects are applied to data or
        // error before loading flags are updated.
        val stateDisposable = se2.e(
            filteredFilmsService.getFilteredFilms(),
            filteredSessions,
            of2<ResultData<List<Film>>, ResultData<List<Session>?>, ResultState> { filmsState, sessionsState ->
                val combinedState = combineFilmAndSessionStates(filmsState, sessionsState)

                when (combinedState) {
                    is ResultStateSuccess -> {
                        // Success can still carry null data; nothing is published then, and the
                        // film list keeps its previous contents.
                        if (filmsState.data != null && sessionsState.data != null) {
                            data.onNext(NowShowingFilmData(filmsState.data, sessionsState.data))
                        }
                    }
                    is ResultStateLoading -> { }
                    is ResultStateError -> {
                        // This check runs on the replacement exception built in
                        // combineFilmAndSessionStates, never on the original error.
                        if (combinedState.error !is UserSessionManager.AuthenticationFailedAfterAuthenticationError) {
                            error.onNext(combinedState.error.message ?: "")
                        }
                    }
                    is ResultStateIdle -> { }
                }

                combinedState
            })
            .l()
            .I(
                rf2<ResultState> { resultState -> processState(resultState) },
                fg2.e,
                fg2.c,
                fg2.d
            )
        j.M(stateDisposable, "\$receiver", compositeDisposable, "compositeDisposable", stateDisposable)

        // Runs again whenever either new data or a new debounced query arrives; nothing is
        // filtered until both have emitted at least once.
        val filterDisposable = se2.e(
            data,
            filter,
            of2<NowShowingFilmData, String, no2<NowShowingFilmData, String>> { filmData, query ->
                no2(filmData, query)
            })
            .I(
                rf2<no2<NowShowingFilmData, String>> { no ->
                    val filmData = no.component1()
                    val filter = no.component2()
                    filterFilmsBySessionAndQuery(filmData.films, filmData.sessions, filter)
                },
                rf2<Throwable> { },
                fg2.c,
                fg2.d
            )
        j.M(filterDisposable, "\$receiver", compositeDisposable, "compositeDisposable", filterDisposable)

        // Started last, after the subscriptions above are in place.
        filteredFilmsService.start()
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.d()
    }

    override fun refresh() {
        // Set before both refreshes; processState clears it only when the combined state becomes
        // success or error.
        refreshing.onNext(true)
        filteredSessionsService.refresh()
        filteredFilmsService.refresh()
    }

    override fun searchTextEntered(searchText: String) {
        searchQuery.onNext(searchText)
    }

    /**
     * Starts at TODAY so the session stream and the title have a value before selectDate is ever
     * called.
     */
    override val selectedDate: sn2<CalendarDay> = sn2.R(NowShowingFilmsViewModel.TODAY)
    override val selectedDateTitle: sn2<String> = sn2.R(getFormattedDateString(NowShowingFilmsViewModel.TODAY))
    override fun selectDate(day: CalendarDay) {
        // The date is pushed before the title, and both subjects receive every selection,
        // including a repeat of the same day.
        selectedDate.onNext(day)
        selectedDateTitle.onNext(getFormattedDateString(day))
    }
    override val selectedCinemaNames = filterService.getCinemaFilter().y { cinemas -> getFormattedCinemaLabel(cinemas) }
    override val messages: sn2<List<InAppMessage>> = sn2.R(listOf())
    override val films: sn2<List<FilmListDataModel>> = sn2()
    override val error: un2<String> = un2()
    override val isLoading: sn2<Boolean> = sn2.R(false)
    override val isEmpty: sn2<Boolean> = sn2.R(false)
    override val refreshing: sn2<Boolean> = sn2.R(false)
    override val navigation: un2<FilmListNavigation> = un2()

    private val searchQuery: un2<String> = un2()
    private val data: sn2<NowShowingFilmData> = sn2()
    private val compositeDisposable = if2()

    private fun combineFilmAndSessionStates(
        films: ResultData<List<Film>>,
        sessions: ResultData<List<Session>?>
    ): ResultState {
        return when {
            // Success only when both streams succeed; a loading stream outranks an error, so an
            // error in one stream shows only once the other has stopped loading.
            films.state is ResultStateSuccess && sessions.state is ResultStateSuccess -> ResultStateSuccess
            films.state is ResultStateLoading || sessions.state is ResultStateLoading -> ResultStateLoading
            // Any underlying error is replaced by a generic network error message, so the original
            // exception type is lost at this point.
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
        if (films != null && sessions != null) {
            val filmIds: List<String> = sessions.map { it.filmId }
            // A film is kept only if at least one session for the selected date has its id; an
            // empty query matches every film with a session.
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
     * For example, no cinema filter gives the all-cinemas heading, one cinema gives its own name,
     * and three give the count string with 3.
     */
    private fun getFormattedCinemaLabel(cinemas: List<Cinema>) = when (cinemas.size) {
        0 -> stringResources.getString(R.string.list_cinema_all_cinemas_heading)
        1 -> cinemas[0].name
        else -> stringResources.getString(R.string.filter_number_of_cinemas, cinemas.size)
    }

    private fun getFormattedDateString(day: CalendarDay): String {
        // Today gets a fixed label; any other day uses the "EEE d MMM" pattern, which depends on
        // the device locale.
        return if (NowShowingFilmsViewModel.TODAY == day) {
            stringResources.getString(R.string.watch_today)
        } else {
            wg3(day.e()).toString(fl3.b("EEE d MMM"))
        }
    }

    private fun mapToComingSoonFilm(film: Film): FilmListDataModel {
        // Both rating fields follow the same setting, so the total and the average are either both
        // shown or both null.
        val ratingTotal = if (ratingSettingsService.isAverageFilmRatingDisplayEnabled)
            ratingSettingsService.maxRatingScore.toString()
        else
            null

        val ratingResult = if (ratingSettingsService.isAverageFilmRatingDisplayEnabled) {
            // An average rating that parses to zero is shown as no rating; a null or non-numeric
            // average still goes to the rating service.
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
            runningTime = FilmUtils.getRunTimeFormatted(film, stringResources),
            genre = film.genreName,
            rating = ratingResult,
            ratingTotal = ratingTotal,
            certification = film.rating,
            ratingIconUrl = cdnUrlFactory.createUrlForRatingImage(film.rating),
            certificationImageUrl = null,
            openingDate = film.openingDate,
            bookmarked = film.isBookmarked
        )
    }

    /**
     * Idle changes nothing, so loading and refreshing keep whatever values they had before.
     */
    private fun processState(resultState: ResultState) {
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
                // Refreshing is not changed here; it stays true until a success or error state
                // arrives.
                isLoading.onNext(true)
            }
            is ResultStateIdle -> { }
        }.exhaustive
    }
}
