/*
 * Derives the sort order and the chosen cinema list from the repository's filter stream. Both
 * streams are built once at construction and recompute on each filter emission.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.services

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterRepository
import nz.co.garlerex.android.movie.abc.models.Cinema
import io.reactivex.Observable


internal class FilterServiceImpl @Inject constructor(
    filterRepository: FilterRepository,
    cinemaService: CinemaService
) : FilterService {

    /**
     * ALPHA_A_Z applies only when the repository still emits a null sort order after its own
     * fallback.
     */
    override val filmSorting: Observable<FilmSortOrder> =
        filterRepository.getFilter().map { it.sortingType ?: FilmSortOrder.ALPHA_A_Z }

    // Resolves the selected cinema ids, skipping ids with no known cinema
    override val cinemaFilter: Observable<List<Cinema>> =
        filterRepository.getFilter().map {
            if (it.selectedCinemaIds == null) {
                emptyList()
            } else {
                // getCinemaForIdSync runs inside map, on the emitting thread. For ids ["a","b"]
                // where only "a" resolves, the list holds one cinema.
                it.selectedCinemaIds.toList()
                    .mapNotNull { cinemaId -> cinemaService.getCinemaForIdSync(cinemaId) }
            }
        }
}
