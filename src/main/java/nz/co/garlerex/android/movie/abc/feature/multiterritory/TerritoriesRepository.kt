package nz.co.garlerex.android.movie.abc.feature.multiterritory

import nz.co.garlerex.android.movie.abc.utils.ResultData

import unnamed.se2

/**
 * Provides Territories
 */
interface TerritoriesRepository {
    /**
     * Saves territories
     */
    fun save(territories: List<Territory>)

    /**
     * Observable emits the stored territories and emits them again after each save.
     */
    val territories: se2<ResultData<List<Territory>>>
}
