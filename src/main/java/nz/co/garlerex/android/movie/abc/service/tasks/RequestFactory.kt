/*
 * Builds the request reflectively through its no-argument constructor, then copies the client
 * class and id from the settings. A class without an accessible no-argument constructor fails with
 * a reflection exception.
 */
package nz.co.garlerex.android.movie.abc.service.tasks

import nz.co.garlerex.android.framework.service.requests.BaseRequest
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings

/**
 * Creates ticketing and loyalty (v1) requests with the client fields filled from the settings.
 */
object RequestFactory {
    /**
     * @param requestClass a request with a no-argument constructor
     */
    fun <T : BaseRequest> create(requestClass: Class<T>, connectivitySettings: ConnectivitySettings): T =
        requestClass.getDeclaredConstructor().newInstance().apply {
            OptionalClientClass = connectivitySettings.clientClass
            OptionalClientId = connectivitySettings.clientId
        }
}
