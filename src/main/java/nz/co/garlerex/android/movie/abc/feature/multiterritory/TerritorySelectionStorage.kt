package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Maybe


/**
 * Storage abstraction for Territory selection.
 */
interface TerritorySelectionStorage {
    /**
     * Selected territory Id.
     */
    fun getSelectedTerritory(): Maybe<String>

    /**
     * Selected territory Id.
     */
    fun getSelectedTerritorySync(): String?

    /**
     * Saves selected territory id.
     */
    fun saveTerritory(id: String)

    /**
     * clear territory state
     */
    fun clear()
}
