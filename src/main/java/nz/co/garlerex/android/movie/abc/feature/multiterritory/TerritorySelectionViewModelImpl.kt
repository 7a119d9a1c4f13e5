/*
 * Turns the service's territory list and the user's latest pick into rows with at most one
 * selected entry, and saves that pick on request. The territories stream records the chosen id in
 * cachedSelectedId while it maps, so save only finds a value after that stream has been subscribed
 * to and has emitted.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get


class TerritorySelectionViewModelImpl @Inject constructor(
    private val service: TerritorySelectionService,
    private val stringResources: StringResources
) : ViewModel(), TerritorySelectionViewModel {

    private val errorSubject = PublishSubject.create<String>()
    /**
     * Starts as None so that combineLatest can emit before any pick, and each later pick replaces
     * the previous one.
     */
    private val selectedIdEvent = BehaviorSubject.createDefault<Optional<String>>(Optional.None)
    private val dismissSubject = PublishSubject.create<Unit>()

    override val dismissed: Observable<Unit> = dismissSubject
    override val error: Observable<String> = errorSubject

    private var cachedSelectedId: String? = null

    /**
     * Each read builds a new chain, and first(emptyList()) turns a source that completes without
     * emitting into false.
     */
    override val showDismiss: Observable<Boolean>
        get() = service.getTerritoriesSelection()
            .first(emptyList())
            .map {
                it.any { it.isSelected }
            }
            .toObservable()

    override val territories: Observable<List<TerritorySelectionViewData>>
        get() {
            // Emits again whenever the list or the pick changes. For example, if the service
            // reports A selected and B not, A is marked first; after selectTerritory("B"), only B
            // is marked.
            return Observables.combineLatest(
                service.getTerritoriesSelection(),
                selectedIdEvent
            ).map { (territories, selectedId) ->
                // Falls back to the territory the service reports as selected when the user has not picked one
                val selectedTerritoryId = selectedId.get() ?: territories.firstOrNull { it.isSelected }?.id

                // A null result leaves the earlier cached id in place.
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

        // A null value means no row has been marked yet, and because both subjects are
        // PublishSubjects, the event is lost if nothing is subscribed.
        if (toSave == null) {
            val error = stringResources.getString(R.string.country_selection_no_selection_error)
            errorSubject.onNext(error)
        } else {
            service.saveTerritory(toSave)
            dismissSubject.onNext(Unit)
        }
    }

    override fun selectTerritory(id: String) {
        selectedIdEvent.onNext(id.asOptional())
    }
}
