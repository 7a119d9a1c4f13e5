/*
 * Writes any object through GsonProvider's shared v2Gson; a null argument gives the text null.
 */
package unnamed

import nz.co.garlerex.android.movie.abc.service.volley.requests.GsonProvider

/**
 * JSON for the V2 APIs and for the app's own stored objects.
 */
object JsonSerializerUtils {
    fun toJson(o: Any?): String = GsonProvider.v2Gson.toJson(o)
}
