/*
 * Turns the filtered-films service's watch-list stream into screen rows, emits navigation when a
 * film is tapped, and sends add/remove toggles through a throttled pipeline whose outcomes go to
 * message. Subscribing to watchList clears the local cache and asks the service to refresh. Each
 * emitted list is then merged into that cache, so a film removed from the watch list stays on
 * screen, shown as not bookmarked, until the next refresh. The cache is shared by the stream
 * mapping, refresh and selectRetry.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import java.util.concurrent.TimeUnit

import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackWatchListItemSelected
import nz.co.garlerex.android.movie.abc.analytics.trackWatchListOpened
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsService
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer
import nz.co.garlerex.android.movie.abc.utils.FilmUtils
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.exhaustive

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class WatchListViewModelImpl @Inject constructor(
    private val filteredFilmsService: FilteredFilmsService,
    private val stringResources: StringResources,
    private val cdnUrlFactory: CdnUrlHelper,
    private val filmCategorizer: FilmCategorizer,
    val analyticsService: IAnalyticsService
) : WatchListViewModel, ViewModel() {

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so opening
     * is tracked before any field below is set.
     */
    init {
        trackWatchListOpened()
    }

    /**
     * Holds every film seen since the last refresh, in first-seen order; entries are only added
     * here and are dropped only by refresh.
     */
    private val watchListLocalCache = mutableListOf<Film>()

    /**
     * Each event is a pair of (add flag, film id): true requests an add, false a remove.
     */
    private val checkEvent = PublishSubject.create<Pair<Boolean, String>>()

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Appends uncached films, matched by id, then sets each cached film's own isBookmarked to
     * whether the latest list contains its id; e.g. cache [A,B] with incoming [B,C] gives [A,B,C]
     * with A false, B and C true.
     */
    private fun mapCache(films: List<Film>) {
        films
            .filter { film -> watchListLocalCache.none { film.id == it.id } }
            .forEach { film ->
                watchListLocalCache.add(film)
            }
        watchListLocalCache.forEach { film ->
            film.isBookmarked = films.any { it.id == film.id }
        }
    }

    private fun maptoViewData(film: Film): WatchListViewData {
        val runTime = FilmUtils.getRunTimeFormatted(film, stringResources)
        val category = filmCategorizer.getFilmListCategory(film)
        val imageUrl = cdnUrlFactory.createUrlForFilmImage(film.id).toString()
        // The fallback image reuses the image URL.
        return WatchListViewData(
            filmId = film.id,
            title = film.title,
            filmDetails = FilmUtils.getDetails(runTime, film.genreName, stringResources),
            imageUrl = imageUrl,
            fallbackImageUrl = imageUrl,
            censorRating = film.rating ?: "",
            censorRatingCdnUrl = cdnUrlFactory.createUrlForRatingImage(film.rating),
            extraInfoType = when (category) {
                FilmCategorizer.FilmListCategory.ADVANCE_SALE -> WatchListViewData.ExtraInfoType.PrebookAvailable
                FilmCategorizer.FilmListCategory.NOW_SHOWING -> WatchListViewData.ExtraInfoType.BookNow
                // A coming-soon film with no opening date gets no extra info.
                FilmCategorizer.FilmListCategory.COMING_SOON -> {
                    val openingDate = film.openingDate
                    if (openingDate != null) {
                        WatchListViewData.ExtraInfoType.ReleaseDate(openingDate)
                    } else {
                        WatchListViewData.ExtraInfoType.NotAvailable
                    }
                }
                FilmCategorizer.FilmListCategory.NONE -> WatchListViewData.ExtraInfoType.NotAvailable
            }.exhaustive,
            isBookmarked = film.isBookmarked == true
        )
    }

    override val message = PublishSubject.create<WatchListOperationViewResult>()

    override val navigation = PublishSubject.create<WatchlistNavigation>()

    /**
     * The cache is cleared first so films removed since the last load are left out of the next
     * emission.
     */
    private fun refresh() {
        watchListLocalCache.clear()
        filteredFilmsService.refreshWatchlist()
    }

    /**
     * Each read builds a new chain, and every subscription triggers a refresh.
     */
    override val watchList: Observable<ResultData<List<WatchListViewData>>>
        get() = filteredFilmsService
            .watchList
            .map { result ->
                val watchList = result.data ?: listOf()
                mapCache(watchList)
                // Rows come from the cache, not the incoming list, so removed films remain as
                // unbookmarked rows.
                val viewList = watchListLocalCache.map { maptoViewData(it) }
                ResultData(result.state, viewList)
            }
            .doOnSubscribe {
                refresh()
            }

    override fun selectFilm(filmId: String) {
        trackWatchListItemSelected(filmId)
        navigation.onNext(WatchlistNavigation.MovieSessionList(filmId))
    }

    override fun selectRetry() {
        refresh()
    }

    /**
     * Must stay below checkEvent, disposables and message, which it uses. throttleLatest forwards
     * at most one toggle per 250 ms and keeps the latest, and concurrency is unbounded, so results
     * may arrive out of order.
     */
    init {
        // Runs each add/remove request and maps its outcome to a view result
        val watchListOperations = checkEvent.toFlowable(BackpressureStrategy.LATEST)
                .throttleLatest(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle(
            Function<Pair<Boolean, String>, Single<WatchListOperationViewResult>> {

                val event = it.first
                val filmId = it.second

                // Service errors become fail results, so one failed request does not end the
                // pipeline.
                if (event) {
                    // add
                    filteredFilmsService
                        .addToWatchList(filmId)
                        .toSingleDefault<WatchListOperationViewResult>(WatchListOperationViewResult.WatchListAddSuccess)
                        .onErrorReturnItem(WatchListOperationViewResult.WatchListAddFail)
                } else {
                    // remove
                    filteredFilmsService
                        .removeFromWatchList(filmId)
                        .toSingleDefault<WatchListOperationViewResult>(WatchListOperationViewResult.WatchListRemoveSuccess)
                        .onErrorReturnItem(WatchListOperationViewResult.WatchListRemoveFail)
                }
            },
            false,
            Int.MAX_VALUE
        )
        disposables.add(
            watchListOperations.subscribeBy(
                onError = { error: Throwable -> Timber.e(error) },
                onNext = { result: WatchListOperationViewResult -> message.onNext(result) }
            )
        )
    }

    /**
     * Toggles go through checkEvent so that rapid taps are throttled; true asks for an add.
     */
    override fun toggleWatchlistIcon(isWatchList: Boolean, filmId: String) {
        checkEvent.onNext(Pair(isWatchList, filmId))
    }
}
