/*
 * Declares a watchlist of film IDs streamed with a load state, plus calls to refresh it and to add
 * or remove one film.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import nz.co.garlerex.android.movie.abc.utils.ResultData
import io.reactivex.Completable
import io.reactivex.Observable


interface WatchListRepository {
  val watchlist: Observable<ResultData<List<String>>>

  fun add(filmId: String): Completable

  fun refresh()

  fun remove(filmId: String): Completable
}
