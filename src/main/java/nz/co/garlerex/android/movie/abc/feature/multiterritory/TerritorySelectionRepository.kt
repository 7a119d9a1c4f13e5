package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.utils.Optional


/**
 * [TerritorySelectionRepository] - represents selected territory
 */
interface TerritorySelectionRepository {
    /**
     * Selected territory Id.
     */
    val selectedTerritoryId: Observable<Optional<String>>

    /**
     * Selected territory Id.
     */
    val selectedTerritoryIdSync: String?

    /**
     * Saves selected territory id.
     */
    fun saveTerritory(id: String)
}
