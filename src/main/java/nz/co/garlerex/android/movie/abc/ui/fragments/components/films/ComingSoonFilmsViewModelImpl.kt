/*
 * Turns the filtered film stream into a sorted, searchable list of films that have not opened yet,
 * and keeps the loading, refreshing, empty and error signals for a list screen. initialize sets up
 * one subscription that stores successful results in the private data subject, posts network
 * errors and drives the loading flags. A second subscription combines the stored data with cleaned
 * search text, then filters, sorts and maps the films into films and isEmpty. Both subscriptions
 * are set up before filteredFilmsService.start() so they see its first emissions. All
 * subscriptions share one CompositeDisposable, which onCleared disposes.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsService
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.predicates.FilmTextPredicate
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.ResultState
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import nz.co.garlerex.android.movie.abc.utils.exhaustive

class ComingSoonFilmsViewModelImpl @Inject constructor(private val filteredFilmsService: FilteredFilmsService,
                                                       private val stringResources: StringResources,
                                                       private val orderState: OrderState,
                                                       private val cdnUrlFactory: CdnUrlHelper,
                                                       private val advancedSalesService: AdvanceSalesService,
                                                       private val filmRepository: FilmRepository)
    : ViewModel(), ComingSoonFilmsViewModel {

    /**
     * Has no initial value, so nothing is emitted until data has arrived and combineLatest has
     * paired it with a query; later subscribers get the last list at once.
     */
    override val films: BehaviorSubject<List<FilmListDataModel>> = BehaviorSubject.create<List<FilmListDataModel>>();
    override val error: PublishSubject<String> = PublishSubject.create<String>()
    override val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val isEmpty: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val refreshing: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val navigation: PublishSubject<FilmListNavigation> = PublishSubject.create<FilmListNavigation>()

    /**
     * Text is only seen once initialize has subscribed, and startWith supplies the empty query
     * until then.
     */
    private val searchQuery: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Caches the last successful result, so a new query can be filtered again without another
     * fetch.
     */
    private val data: BehaviorSubject<ComingSoonFilmData> = BehaviorSubject.create<ComingSoonFilmData>()
    private val disposables = CompositeDisposable()

    /**
     * rating and maxRating are always null here; ticketsAvailable is true only when an advance
     * booking date exists and the service does not report the film as an advance sale.
     */
    private fun mapToComingSoonFilm(film: Film): FilmListDataModel =
            FilmListDataModel(
                    filmId = film.id,
                    title = film.title.trim(),
                    imageUrl = cdnUrlFactory.createUrlForFilmImage(film.id).toString(),
                    runtime = FilmUtils.getRunTimeFormatted(film, stringResources),
                    genre = film.genreName,
                    rating = null,
                    maxRating = null,
                    censorRating = film.rating,
                    censorRatingUrl = cdnUrlFactory.createUrlForRatingImage(film.rating),
                    openingDate = film.openingDate,
                    isBookmarked = film.isBookmarked,
                    ticketsAvailable = film.advanceBookingDate != null && !advancedSalesService.isAdvanceSale(film)
            )

    override fun initialize() {

        filteredFilmsService.filteredFilms
                .map {
                    // The branches act only as side effects; Loading and Idle emit nothing here,
                    // and exhaustive makes every ResultState subclass need a branch.
                    when(it.state) {
                        is ResultStateSuccess -> data.onNext(ComingSoonFilmData(it.data))
                        is ResultStateError -> error.onNext(stringResources.getString(R.string.message_generic_network_error))
                        is ResultStateLoading -> Unit
                        is ResultStateIdle -> Unit
                    }.exhaustive
                    // Returns the state so that distinctUntilChanged drops equal states in a row,
                    // which means processState runs once per change.
                    it.state
                }
                .distinctUntilChanged()
                .subscribe {
                    processState(it)
                }
                .addTo(disposables)

        // For example, "  Star " becomes "star". The pipeline waits for a 250 ms pause in typing,
        // and a value that cleans to the same text as the last one is dropped.
        val cleanedSearchQueries: Observable<String> =
                searchQuery
                        .map { s -> s.toLowerCase().trim() }
                        .startWith("")
                        .debounce(250, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()


        // Emits only after data has a value, then again for each new data result or cleaned query.
        Observables.combineLatest(data, cleanedSearchQueries)
                .subscribe { (data, query) ->

                    if (null != data.films) {
                        // Keep films that have not opened yet, including those without an opening date
                        val filmsShowing: Sequence<Film> = data.films
                                .asSequence()
                                .filter { film ->
                                    film.openingDate?.isAfterNow ?: true }
                                .filter { film ->
                                    if (query.isNotEmpty()) FilmTextPredicate(query).apply(film) else true }

                        // sortedBy puts null opening dates before all dated films, so films with
                        // no opening date lead the list.
                        val mappedAndSorted = filmsShowing
                                .sortedBy { it.openingDate }
                                .map(::mapToComingSoonFilm)
                                .toList()

                        films.onNext(mappedAndSorted)
                        // Becomes true when the filters remove every film, for example when a
                        // query matches nothing.
                        isEmpty.onNext(mappedAndSorted.isEmpty())
                    } else {
                        // The films subject is not updated here, so observers keep the previous
                        // list.
                        isEmpty.onNext(true)
                    }
                }
                .addTo(disposables)

        // Called last, so both subscriptions are already in place when results arrive.
        filteredFilmsService.start()
    }

    override fun onCleared() {
        // Also cancels any getFilmById lookup that has not finished.
        disposables.dispose()
    }

    override fun refresh() {
        // processState clears this flag when a later Success or Error state arrives.
        refreshing.onNext(true)
        filteredFilmsService.refresh()
    }

    override fun filmSelected(film: FilmListDataModel) {
        // Resets the selected date before the film's sessions are opened.
        orderState.currentlySelectedDate = null

        // The film is fetched again by id, and navigation is emitted on the main thread; on
        // failure the error is only logged and no navigation happens.
        filmRepository.getFilmById(film.filmId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = {
                    navigation.onNext(FilmListMovieSessionDestination(it))
                }, onError = {
                    Timber.e(it)
                })
                .addTo(disposables)
    }

    override fun searchTextEntered(searchText: String) {
        searchQuery.onNext(searchText)
    }

    /**
     * Loading only sets isLoading; refreshing stays true until a Success or Error state arrives.
     */
    private fun processState(state: ResultState) {
        when (state) {
            is ResultStateLoading -> isLoading.onNext(true)
            is ResultStateSuccess -> {
                isLoading.onNext(false)
                refreshing.onNext(false)
            }
            is ResultStateError -> {
                isLoading.onNext(false)
                refreshing.onNext(false)
            }
            is ResultStateIdle -> Unit
        }.exhaustive
    }
}
