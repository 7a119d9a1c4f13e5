/*
 * Keeps both values in one map in the companion object, so every instance reads and writes the
 * same entries for the life of the process. A null update removes the entry, each getter returns
 * null when its key is absent, and clear empties both.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import com.google.inject.Inject
import java.util.HashMap
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import org.joda.time.DateTime

class GetHelpNotificationStorageImpl @Inject constructor() : GetHelpNotificationStorage {
    override val helpModel: GetHelpModel?
        get() = storageMap[HELP_MODEL] as GetHelpModel?

    override val expiryDate: DateTime?
        get() = storageMap[EXPIRY_DATE] as DateTime?

    override fun update(model: GetHelpModel?) {
        if (model == null) {
            storageMap.remove(HELP_MODEL)
        } else {
            storageMap[HELP_MODEL] = model
        }
    }

    override fun update(expiryDate: DateTime?) {
        if (expiryDate == null) {
            storageMap.remove(EXPIRY_DATE)
        } else {
            storageMap[EXPIRY_DATE] = expiryDate
        }
    }

    override fun clear() {
        storageMap.clear()
    }

    companion object {
        const val HELP_MODEL = 0
        const val EXPIRY_DATE = 1
        val storageMap = HashMap<Int, Any>()
    }
}
