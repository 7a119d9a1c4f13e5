package nz.co.garlerex.android.movie.abc.feature.filter.services

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.models.Cinema

import unnamed.se2

interface FilterService {
    val filmSorting: se2<FilmSortOrder>

    val cinemaFilter: se2<List<Cinema>>
}
