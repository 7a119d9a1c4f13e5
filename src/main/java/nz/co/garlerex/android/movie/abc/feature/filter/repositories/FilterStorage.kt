/*
 * Declares filter persistence with two access styles: single fields through getters, setters and
 * properties, or the whole model through saveFilter and getFilter, plus clear.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.repositories

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder
import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel
import io.reactivex.Observable


internal interface FilterStorage {
    fun getSiteGroupId(): String?
    fun setSiteGroupId(siteGroupId: String)
    var preferredAttributes: List<String>
    var filmSortOrder: FilmSortOrder?
    var preferredCinemaIds: List<String>
    fun getFilter(): Observable<FilterDataModel>
    fun saveFilter(filterDataModel: FilterDataModel)
    fun clear()
}
