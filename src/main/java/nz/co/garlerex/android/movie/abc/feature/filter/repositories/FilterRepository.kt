/*
 * Declares how a filter is saved and observed: saveFilter takes one whole model, and getFilter
 * returns a stream of models.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.repositories

import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel
import io.reactivex.Observable


internal interface FilterRepository {
    fun saveFilter(filterDataModel: FilterDataModel)
    fun getFilter(): Observable<FilterDataModel>
}
