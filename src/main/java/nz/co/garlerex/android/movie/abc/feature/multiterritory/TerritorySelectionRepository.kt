package nz.co.garlerex.android.movie.abc.feature.multiterritory

import nz.co.garlerex.android.movie.abc.utils.Optional

import unnamed.se2

/**
 * [TerritorySelectionRepository] - represents selected territory
 */
interface TerritorySelectionRepository {
    /**
     * Selected territory Id.
     */
    val selectedTerritoryId: se2<Optional<String>>

    /**
     * Selected territory Id.
     */
    val selectedTerritoryIdSync: String

    /**
     * Saves selected territory id.
     */
    fun saveTerritory(id: String)
}
