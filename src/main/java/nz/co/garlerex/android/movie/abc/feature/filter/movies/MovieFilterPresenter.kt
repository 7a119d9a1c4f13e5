/*
 * FilterActivity reads this as a snapshot and writes it on every sort pick.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.movies

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder

/**
 * The order the user chose for film lists in the filter page; null when none was chosen.
 */
interface MovieFilterPresenter {
    var sortOrder: FilmSortOrder?
}
