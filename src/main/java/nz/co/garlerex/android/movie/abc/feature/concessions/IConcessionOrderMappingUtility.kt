package nz.co.garlerex.android.movie.abc.feature.concessions

import io.reactivex.Completable
import unnamed.AddToOrderModel

interface IConcessionOrderMappingUtility {

    /**
     * Returns null when no selection can be built for the given id.
     */
    fun createSelectedConcession(concessions: Array<AddToOrderModel>, id: String): Completable?
}
