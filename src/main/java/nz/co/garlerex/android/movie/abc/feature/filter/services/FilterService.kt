/*
 * Exposes the current film sort order and the chosen cinemas as streams.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.services

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.models.Cinema
import io.reactivex.Observable


interface FilterService {
    val filmSorting: Observable<FilmSortOrder>

    val cinemaFilter: Observable<List<Cinema>>
}
