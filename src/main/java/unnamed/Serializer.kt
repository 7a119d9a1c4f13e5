/*
 * Turns any object into JSON text through the shared Gson instance.
 */
package unnamed

import nz.co.garlerex.android.movie.abc.service.volley.requests.GsonProvider

/**
 * Request bodies for the Connect (V1) APIs.
 */
object Serializer {
    fun objectToJson(o: Any?): String = GsonProvider.gson.toJson(o)
}
