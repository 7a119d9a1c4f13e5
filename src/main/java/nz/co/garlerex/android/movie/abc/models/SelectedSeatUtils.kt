/*
 * Decides in-seat delivery for an area category code; codes absent from the map count as enabled.
 */
package nz.co.garlerex.android.movie.abc.models

import unnamed.AreaCategory

object SelectedSeatUtils {

    fun isInSeatDeliveryEnabled(areaCategoryCode: String, areaCategories: Map<String, AreaCategory>): Boolean =
        areaCategories[areaCategoryCode]?.IsInSeatDeliveryEnabled ?: true
}
