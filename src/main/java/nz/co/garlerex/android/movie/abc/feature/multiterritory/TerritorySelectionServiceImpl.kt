/*
 * Builds the rows for picking a territory from the selected id and the stored territory list, and
 * applies a new choice. Both sources are subscribed on the io scheduler. combineLatest emits only
 * after each has emitted once, then again on any change, and a null territory list gives no rows.
 * Choosing a territory saves it, clears the filter storage and switches the territory settings, in
 * that order.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterStorage
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingRepository
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get


/**
 * Implementation [TerritorySelectionService]
 */
internal class TerritorySelectionServiceImpl @Inject constructor(
    private val territorySelectionRepository: TerritorySelectionRepository,
    private val territoriesRepository: TerritoriesRepository,
    private val filterStorage: FilterStorage,
    private val territorySettingRepository: TerritorySettingRepository
) :
    TerritorySelectionService {

    /**
     * Emits list of Territory selection
     */
    private val territoriesSelection: Observable<List<TerritorySelection>> = Observables.combineLatest(
        territorySelectionRepository.selectedTerritoryId.subscribeOn(Schedulers.io()),
        territoriesRepository.territories.subscribeOn(Schedulers.io()).map { resultData -> resultData.data.orEmpty() }
    ).map { (selectedOption: Optional<String>, territories: List<Territory>) ->
        val selectedId = if (territories.size == 1) territories.first().id else selectedOption.get()
        // A single territory produces no rows, so no choice is offered. With three territories and
        // a saved id equal to the second one's id, only the second row has isSelected set to true.
        val trim = if (territories.size == 1) emptyList<Territory>() else territories
        trim.map { TerritorySelection(it.id, it.name, selectedId == it.id) }
    }

    override fun getTerritoriesSelection() = territoriesSelection

    override fun saveTerritory(id: String) {
        territorySelectionRepository.saveTerritory(id)
        filterStorage.clear()
        territorySettingRepository.useSettingsForTerritory(id)
    }
}
