package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.utils.ResultData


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
    val territories: Observable<ResultData<List<Territory>>>
}
