/*
 * Holds one territory's settings as a JSON object, keyed by territory id.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonObject

data class TerritorySetting(val territoryId: String, val settings: JsonObject)
