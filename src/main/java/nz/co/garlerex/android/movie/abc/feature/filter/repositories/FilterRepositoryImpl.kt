/*
 * Wraps FilterStorage so that saves go straight through, while reads share one stream built at
 * construction. That stream fills a missing sort order and drops consecutive equal models.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.repositories

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel
import io.reactivex.Observable


internal class FilterRepositoryImpl @Inject constructor(
    private val filterStorage: FilterStorage,
    private val appSettings: AppSettings
) : FilterRepository {

    // Falls back to the home page sort order when no sort order is stored
    private val filter: Observable<FilterDataModel> = filterStorage.getFilter().map { dataModel ->
        if (dataModel.sortingType == null) {
            // homePageFilmSortOrder is read again on each emission, not cached at construction.
            dataModel.copy(sortingType = appSettings.homePageFilmSortOrder)
        } else {
            dataModel
        }
    }.distinctUntilChanged()

    override fun saveFilter(filterDataModel: FilterDataModel) {
        filterStorage.saveFilter(filterDataModel)
    }

    override fun getFilter(): Observable<FilterDataModel> {
        // Every caller gets the same chain. distinctUntilChanged uses data-class equality, so
        // saving an equal model twice gives each subscriber one emission.
        return filter
    }
}
