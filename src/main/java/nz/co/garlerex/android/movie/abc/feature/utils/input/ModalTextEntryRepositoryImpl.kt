/*
 * Keeps prompt models in an in-memory HashMap, so entries last only as long as this instance.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import io.reactivex.Single
import java.util.HashMap
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional

class ModalTextEntryRepositoryImpl : ModalTextEntryRepository {
   val entryMap = HashMap<String,ModalTextEntryModel>()

    override fun save(model: ModalTextEntryModel) {

    }

    private fun getAsNullable(key:String) : ModalTextEntryModel? {
        return if(entryMap.containsKey(key)) {
            entryMap[key]
        } else {
            null
        }
    }

    /**
     * The lookup runs when get is called, not on subscription, so the Single carries whatever was
     * stored at call time.
     */
    override fun get(key: String): Single<Optional<ModalTextEntryModel>> {
        return Single.just(getAsNullable(key).asOptional())

    }

    override fun clear(key: String) {
        if(entryMap.containsKey(key)) {
            entryMap.remove(key)
        }
    }
}
