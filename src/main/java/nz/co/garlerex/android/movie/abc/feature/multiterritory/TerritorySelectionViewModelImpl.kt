package nz.co.garlerex.android.movie.abc.feature.multiterritory

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get

import unnamed.in2
import unnamed.lp2
import unnamed.ro2
import unnamed.se2
import unnamed.sn2
import unnamed.un2

class TerritorySelectionViewModelImpl @Inject constructor(
    private val service: TerritorySelectionService,
    private val stringResources: StringResources
) : ViewModel(), TerritorySelectionViewModel {

    private val errorSubject = un2<String>()
    /**
     * Starts as None so the combined stream can emit before the user picks anything.
     */
    private val selectedIdEvent = sn2.R<Optional<String>>(Optional.None)
    private val dismissSubject = un2<ro2>()

    override val dismissed: se2<ro2> = dismissSubject
    override val error: se2<String> = errorSubject

    /**
     * Written from the territories stream, so save sees a selection only after that stream has
     * emitted for it.
     */
    private var cachedSelectedId: String? = null

    override val showDismiss: se2<Boolean>
        get() = service.territoriesSelection
            .r(lp2)
            .n {
                // Dismissing is offered only once the service already reports a selected
                // territory.
                it.any { it.isSelected }
            }
            .w()

    override val territories: se2<List<TerritorySelectionViewData>>
        get() {
            return in2.a(
                service.territoriesSelection,
                selectedIdEvent
            ).y { (territories, selectedId) ->
                // Falls back to the territory the service reports as selected when the user has not picked one
                val selectedTerritoryId = selectedId.get() ?: territories.firstOrNull { it.isSelected }?.id

                // A null result keeps the earlier cached id instead of clearing it.
                if (selectedTerritoryId != null) {
                    cachedSelectedId = selectedTerritoryId
                }

                territories.map {
                    TerritorySelectionViewData(
                        id = it.id,
                        name = it.name,
                        isSelected = it.id == selectedTerritoryId
                    )
                }
            }
        }

    override fun save() {
        val toSave = cachedSelectedId

        // Nothing was ever picked or reported, so the user is shown an error and the screen stays
        // open.
        if (toSave == null) {
            val error = stringResources.getString(R.string.country_selection_no_selection_error)
            errorSubject.onNext(error)
        } else {
            service.saveTerritory(toSave)
            // Saving happens before dismissal, so observers of dismissed can read the new
            // territory.
            dismissSubject.onNext(ro2)
        }
    }

    override fun selectTerritory(id: String) {
        selectedIdEvent.onNext(id.asOptional())
    }
}
