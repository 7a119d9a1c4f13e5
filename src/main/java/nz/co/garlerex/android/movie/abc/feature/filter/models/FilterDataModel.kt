/*
 * Holds one filter selection: site group, attribute short names, cinema ids and sort order, each
 * nullable.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.models

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FilmSortOrder

internal data class FilterDataModel(
    val selectedSiteGroupId: String?,
    val attributeShortNames: List<String>?,
    val selectedCinemaIds: List<String>?,
    val sortingType: FilmSortOrder?
)
