package nz.co.garlerex.android.movie.abc.feature.utils.input

import nz.co.garlerex.android.movie.abc.utils.Optional
import unnamed.ze2

/**
 * Stores text entry models by string key.
 */
interface ModalTextEntryRepository {
    fun save(model:ModalTextEntryModel)
    /**
     * Emits an empty Optional when no model is stored for the key.
     */
    fun get(key:String):ze2<Optional<ModalTextEntryModel>>
    fun clear(key:String)
}
