package nz.co.garlerex.android.movie.abc.feature.gethelp

import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import unnamed.wg3

/**
 * Passing null to either update removes that entry rather than storing null.
 */
interface GetHelpNotificationStorage {
    val helpModel: GetHelpModel?
    val expiryDate: wg3?

    fun update(model: GetHelpModel?)
    fun update(expiryDate: wg3?)

    fun clear()
}
