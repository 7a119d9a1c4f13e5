package nz.co.garlerex.android.movie.abc.feature.watchlist

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2

interface WatchListViewModel {
    val navigation: se2<WatchlistNavigation>
    val watchList: se2<ResultData<List<WatchListViewData>>>
    val message: se2<WatchListOperationViewResult>

    fun selectRetry()
    fun selectFilm(filmId: String)
    /**
     * Receives the current bookmark state, so the call adds when false and removes when true.
     */
    fun toggleWatchlistIcon(isBookmarked: Boolean, filmId: String)
}
