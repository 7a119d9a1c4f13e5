/*
 * Declares a film feed with start and refresh triggers, and watchlist add and remove returning
 * Completable. Films and watchlist are streams of ResultData holding nullable lists.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.services

import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Completable
import io.reactivex.Observable


interface FilteredFilmsService {
    fun start()
    fun removeFromWatchList(filmId: String): Completable
    fun addToWatchList(filmId: String): Completable
    fun refresh()
    fun refreshWatchlist()
    val filteredFilms: Observable<ResultData<List<Film>?>>
    val watchList: Observable<ResultData<List<Film>?>>
}
