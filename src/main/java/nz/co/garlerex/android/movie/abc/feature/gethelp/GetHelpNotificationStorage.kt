/*
 * Holds an optional help model and an optional expiry date; a null update removes that value.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import org.joda.time.DateTime

interface GetHelpNotificationStorage {
    val helpModel: GetHelpModel?
    val expiryDate: DateTime?

    fun update(model: GetHelpModel?)
    fun update(expiryDate: DateTime?)

    fun clear()
}
