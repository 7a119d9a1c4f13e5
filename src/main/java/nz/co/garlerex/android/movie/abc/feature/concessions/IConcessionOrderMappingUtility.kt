package nz.co.garlerex.android.movie.abc.feature.concessions

import unnamed.de2
import unnamed.nx2

interface IConcessionOrderMappingUtility {

    /**
     * Returns null when no selection can be built for the given id.
     */
    fun createSelectedConcession(concessions: Array<nx2>, id: String): de2?
}
