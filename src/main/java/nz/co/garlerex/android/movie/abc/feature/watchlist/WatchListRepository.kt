package nz.co.garlerex.android.movie.abc.feature.watchlist

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.de2
import unnamed.se2

/**
 * Watchlist holds film IDs only; add and remove return completables for the server call.
 */
interface WatchListRepository {
  val watchlist: se2<ResultData<List<String>>>

  fun add(filmId: String): de2

  fun refresh()

  fun remove(filmId: String): de2
}
