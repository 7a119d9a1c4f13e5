package nz.co.garlerex.android.movie.abc.feature.filter.services

import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.de2
import unnamed.se2

interface FilteredFilmsService {
    /**
     * Start is declared first; the streams below are its outputs.
     */
    fun start()
    fun removeFromWatchList(filmId: String): de2
    fun addToWatchList(filmId: String): de2
    fun refresh()
    fun refreshWatchlist()
    val filteredFilms: se2<ResultData<List<Film>>>
    val watchList: se2<ResultData<List<Film>>>
}
