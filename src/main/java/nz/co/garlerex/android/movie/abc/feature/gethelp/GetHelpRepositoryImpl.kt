package nz.co.garlerex.android.movie.abc.feature.gethelp

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import org.joda.time.DateTime

class GetHelpRepositoryImpl @Inject constructor(
    private val getHelpNotificationStorage: GetHelpNotificationStorage
) : GetHelpRepository {

    override fun update(value: GetHelpModel?) {
        getHelpNotificationStorage.update(value)
    }

    /**
     * Resolves to the DateTime overload of update because of the parameter's static type, so it sets
     * the expiry and not the model.
     */
    override fun updateTime(value: DateTime?) {
        getHelpNotificationStorage.update(value)
    }

    override fun getHelpModel(): GetHelpModel? = getHelpNotificationStorage.helpModel

    override fun getExpiryDate(): DateTime? = getHelpNotificationStorage.expiryDate
}
