package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable


/**
 * Provides Territory selection.
 */
interface TerritorySelectionService {
    /**
     * Saves territory selection.
     */
    fun saveTerritory(id: String)

    /**
     * List of territory to be displayed on UI
     */
    fun getTerritoriesSelection(): Observable<List<TerritorySelection>>
}
