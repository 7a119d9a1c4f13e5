/*
 * Keeps no state of its own: every read and write of the sort order goes straight to
 * FilterStorage, so a change is stored the moment it is set.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.movies

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterStorage

internal class MovieFilterPresenterImpl @Inject constructor(private val filterStorage: FilterStorage) : MovieFilterPresenter {

    override var sortOrder: FilmSortOrder?
        get() = filterStorage.filmSortOrder
        set(value) {
            filterStorage.filmSortOrder = value
        }
}
