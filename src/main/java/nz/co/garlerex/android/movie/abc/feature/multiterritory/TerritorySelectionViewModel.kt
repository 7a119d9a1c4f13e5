package nz.co.garlerex.android.movie.abc.feature.multiterritory

import unnamed.ro2
import unnamed.se2

interface TerritorySelectionViewModel {
    /**
     * Each emission is the full list, with at most one item marked selected.
     */
    val territories: se2<List<TerritorySelectionViewData>>
    val error: se2<String>
    val showDismiss: se2<Boolean>
    val dismissed: se2<ro2>

    fun save()
    fun selectTerritory(id: String)
}
