/*
 * Uses the same v2Gson as JsonSerializerUtils, so reading and writing agree on formats.
 */
package unnamed

import nz.co.garlerex.android.movie.abc.service.volley.requests.GsonProvider

/**
 * Reads what JsonSerializerUtils wrote.
 */
object JsonUtils {
    fun <T> fromJson(json: String?, cls: Class<T>): T = GsonProvider.v2Gson.fromJson(json, cls)
}
