/*
 * Static helpers for external settings. They decode a network response into a case-insensitive map
 * of setting IDs to string values, convert such a map into a JsonObject of mapped primitives, and
 * decide from that map whether the build settings may be overridden.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.android.volley.NetworkResponse
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken

import java.nio.charset.Charset
import java.util.TreeMap

import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings

class SettingsUtils {

    companion object {

        private const val KEY_OVERRIDE_SETTINGS = "Mobile_OverrideBuildSettings"

        /**
        *   Converts the settings to a JsonObject, mapping each value with the mapper for its key
        **/
        fun convertToJson(
            internalSettings: Map<String, String>,
            jsonElementMappers: Map<String, VistaSettings.JsonElementMapper<JsonPrimitive>>
        ): JsonObject {
            // Gson stores a null value from add as JsonNull. A key with no mapper therefore
            // becomes JSON null, which storeJsonSettings rejects along with its whole batch.
            return JsonObject().apply {
                internalSettings.forEach { kvp ->
                    val mapper = jsonElementMappers[kvp.key]
                    add(kvp.key, mapper?.mapStringToJsonElement(kvp.value))
                }
            }

        }

        fun parseSettingsResponse(networkResponse: NetworkResponse): Map<String, String> {
            // Decodes the body with the charset named in the response headers, or UTF-8 when none
            // is named. The body must be a JSON object whose "value" member is an array of ID and
            // Value entries.
            val json = String(networkResponse.data, Charset.forName(HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8")))

            val jsonElement = JsonParser().parse(json)
            val element = jsonElement.asJsonObject.get("value")
            val externalSettingType = object : TypeToken<List<ExternalSettingEntity>>() {}.type
            val externalSettings: List<ExternalSettingEntity> = GsonBuilder().create().fromJson(element, externalSettingType)

            // Because keys compare case-insensitively, IDs differing only in case collapse into
            // one entry, and the last one wins.
            return externalSettings.fold(
                (TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) as MutableMap<String, String>),
                { acc, t ->
                    acc[t.ID] = t.Value
                    acc
                })
        }

        /**
         * Matching ignores case. "YES" and "True" give true, "no" gives false, and null or any
         * other text gives defaultValue.
         */
        private fun stringToBoolean(value: String?, defaultValue: Boolean): Boolean {
            return if ("true".equals(value, ignoreCase = true) || "yes".equals(value, ignoreCase = true)) {
                true
            } else if ("false".equals(value, ignoreCase = true) || "no".equals(value, ignoreCase = true)) {
                false
            } else {
                defaultValue
            }
        }

        /**
         * An absent key allows the override. A present but unrecognised value, such as "maybe",
         * blocks it. A map from parseSettingsResponse also matches "mobile_overridebuildsettings".
         */
        fun shouldOverrideBuildSettings(externalSettings: Map<String, String>): Boolean {
            return if (externalSettings.containsKey(KEY_OVERRIDE_SETTINGS)) {
                stringToBoolean(externalSettings[KEY_OVERRIDE_SETTINGS], false)
            } else {
                true
            }
        }
    }
}
