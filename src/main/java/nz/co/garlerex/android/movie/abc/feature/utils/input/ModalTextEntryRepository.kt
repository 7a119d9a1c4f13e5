/*
 * Contract for keyed storage of prompt models; get emits an Optional that is empty when nothing is
 * stored under the key.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.utils.Optional

interface ModalTextEntryRepository {
    fun save(model:ModalTextEntryModel)
    fun get(key:String):Single<Optional<ModalTextEntryModel>>
    fun clear(key:String)
}
