/*
 * Builds entity requests by joining the service URL and an entity set name, passing the protocol
 * version along.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

/**
 * Builds requests to an OData service.
 *
 * @param serviceUrl the address of the service
 * @param dataServiceVersion the OData protocol version the requests ask for
 */
class ODataClient(private val serviceUrl: String, private val dataServiceVersion: String) {

    fun <T> getEntities(entityClass: Class<T>, entitySet: String): EntityRequest<T> =
        EntityRequest(serviceUrl.trimEnd('/') + "/" + entitySet, dataServiceVersion, entityClass)
}
