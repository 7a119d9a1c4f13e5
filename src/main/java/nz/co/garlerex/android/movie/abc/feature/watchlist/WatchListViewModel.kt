/*
 * Declares streams for navigation, watchlist rows with a load state, and add or remove outcome
 * messages, plus the actions a screen sends: retry, film selection and bookmark toggling.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Observable


interface WatchListViewModel {
    val navigation: Observable<WatchlistNavigation>
    val watchList: Observable<ResultData<List<WatchListViewData>>>
    val message: Observable<WatchListOperationViewResult>

    fun selectRetry()
    fun selectFilm(filmId: String)
    fun toggleWatchlistIcon(isBookmarked: Boolean, filmId: String)
}
