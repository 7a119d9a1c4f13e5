package nz.co.garlerex.android.movie.abc.feature.gethelp

import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import unnamed.wg3

/**
 * Thin wrapper over GetHelpNotificationStorage; null arguments clear the stored value.
 */
interface GetHelpRepository {
    fun update(value: GetHelpModel?)
    fun updateTime(value: wg3?)

    fun getHelpModel(): GetHelpModel?
    fun getExpiryDate(): wg3?
}
