/*
 * Fetches settings as one untyped Gson JsonObject, emitted once by a Single.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Single
import com.google.gson.JsonObject

interface SettingsApi {

    fun getSettings(): Single<JsonObject>
}
