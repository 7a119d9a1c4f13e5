package nz.co.garlerex.android.movie.abc.feature.gethelp

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import unnamed.wg3

class GetHelpRepositoryImpl @Inject constructor(
    private val getHelpNotificationStorage: GetHelpNotificationStorage
) : GetHelpRepository {

    override fun update(value: GetHelpModel?) {
        getHelpNotificationStorage.update(value)
    }

    /**
     * Resolves to the wg3 overload of update because of the parameter's static type, so it sets
     * the expiry and not the model.
     */
    override fun updateTime(value: wg3?) {
        getHelpNotificationStorage.update(value)
    }

    override fun getHelpModel(): GetHelpModel? = getHelpNotificationStorage.helpModel

    override fun getExpiryDate(): wg3? = getHelpNotificationStorage.expiryDate
}
