/*
 * Keeps the selected territory id in storage and publishes it as a stream. Subscribers get the
 * stored value once, or None when nothing is stored, and then each id passed to saveTerritory.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional


/**
 * Implementation [TerritorySelectionRepository]
 */
internal class TerritorySelectionRepositoryImpl @Inject constructor(val storage: TerritorySelectionStorage) :
    TerritorySelectionRepository {

    // Falls back to Optional.None when nothing is stored yet
    private fun getSelectedTerritoryOptional(): Single<Optional<String>> =
        storage.getSelectedTerritory().map { it.asOptional() }.toSingle(Optional.None)

    private val saveEvent: PublishSubject<String> = PublishSubject.create()

    private val saveRoutine: Observable<Optional<String>> = saveEvent.map {
        it.asOptional()
    }

    /**
     * Each subscriber starts its own storage read. Saves made before subscribing reach it only
     * through that read, because the PublishSubject does not replay them.
     */
    override val selectedTerritoryId: Observable<Optional<String>> = saveRoutine.mergeWith(getSelectedTerritoryOptional().toObservable())

    override val selectedTerritoryIdSync: String?
        get() = storage.getSelectedTerritorySync()

    override fun saveTerritory(id: String) {
        // Storage is written before the event, so a read made afterwards agrees with the id just
        // emitted.
        storage.saveTerritory(id)
        saveEvent.onNext(id)
    }
}
