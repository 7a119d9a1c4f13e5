/*
 * Reads and writes the help model and its expiry date; a null value clears it.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import org.joda.time.DateTime

interface GetHelpRepository {
    fun update(value: GetHelpModel?)
    fun updateTime(value: DateTime?)

    fun getHelpModel(): GetHelpModel?
    fun getExpiryDate(): DateTime?
}
