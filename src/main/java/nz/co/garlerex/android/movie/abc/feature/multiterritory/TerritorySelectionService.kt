package nz.co.garlerex.android.movie.abc.feature.multiterritory

import unnamed.se2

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
    fun getTerritoriesSelection(): se2<List<TerritorySelection>>
}
