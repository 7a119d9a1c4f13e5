package nz.co.garlerex.android.movie.abc.feature.filter.repositories

import nz.co.garlerex.android.movie.abc.feature.filter.models.FilterDataModel

import unnamed.se2

/**
 * Reads return a stream of the filter so subscribers see each saved change.
 */
internal interface FilterRepository {
    fun saveFilter(filterDataModel: FilterDataModel)
    fun getFilter(): se2<FilterDataModel>
}
