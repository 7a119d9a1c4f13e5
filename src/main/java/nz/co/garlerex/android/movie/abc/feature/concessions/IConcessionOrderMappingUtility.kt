package nz.co.garlerex.android.movie.abc.feature.concessions

import io.reactivex.Completable
import unnamed.AddToOrderModel

interface IConcessionOrderMappingUtility {

    /**
     * Rebuilds the selected concessions from the order's lines at the cinema with the given id.
     */
    fun createSelectedConcession(concessions: Array<AddToOrderModel>, id: String): Completable
}
