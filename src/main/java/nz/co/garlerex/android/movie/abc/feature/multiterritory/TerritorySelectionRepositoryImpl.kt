package nz.co.garlerex.android.movie.abc.feature.multiterritory

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional

import unnamed.se2
import unnamed.si2
import unnamed.un2
import unnamed.ze2

/**
 * Implementation [TerritorySelectionRepository]
 */
internal class TerritorySelectionRepositoryImpl @Inject constructor(val storage: TerritorySelectionStorage) :
    TerritorySelectionRepository {

    // Falls back to Optional.None when nothing is stored yet
    private fun getSelectedTerritoryOptional(): ze2<Optional<String>> =
        si2(storage.getSelectedTerritory().c { it.asOptional() }, Optional.None)

    /**
     * Carries ids saved during this session to subscribers.
     */
    private val saveEvent: un2<String> = un2()

    private val saveRoutine: se2<Optional<String>> = saveEvent.y {
        it.asOptional()
    }

    /**
     * Starts with the stored id, or None when nothing is stored, then follows each later save.
     */
    override val selectedTerritoryId: se2<Optional<String>> = saveRoutine.A(getSelectedTerritoryOptional().w())

    override val selectedTerritoryIdSync: String
        get() = storage.getSelectedTerritorySync()

    /**
     * Stored first so a synchronous read made on the event already sees the new id.
     */
    override fun saveTerritory(id: String) {
        storage.saveTerritory(id)
        saveEvent.onNext(id)
    }
}
