package nz.co.garlerex.android.movie.abc.feature.multiterritory

import unnamed.ne2

/**
 * Storage abstraction for Territory selection.
 */
interface TerritorySelectionStorage {
    /**
     * Selected territory Id.
     */
    fun getSelectedTerritory(): ne2<String>

    /**
     * Selected territory Id.
     */
    fun getSelectedTerritorySync(): String

    /**
     * Saves selected territory id.
     */
    fun saveTerritory(id: String)

    /**
     * clear territory state
     */
    fun clear()
}
