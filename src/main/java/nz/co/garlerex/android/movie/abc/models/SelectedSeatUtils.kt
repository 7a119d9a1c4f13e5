package nz.co.garlerex.android.movie.abc.models

import unnamed.lz2

object SelectedSeatUtils {

    /**
     * Unknown area category codes default to enabled, not disabled.
     */
    fun isInSeatDeliveryEnabled(areaCategoryCode: String, areaCategories: Map<String, lz2>): Boolean =
        areaCategories[areaCategoryCode]?.IsInSeatDeliveryEnabled ?: true
}
