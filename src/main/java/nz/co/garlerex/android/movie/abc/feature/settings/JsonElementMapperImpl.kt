/*
 * Builds converters that turn setting values held as strings into Gson JsonPrimitive values, one
 * each for string, boolean and integer settings. At construction it walks SettingConstants.ALL and
 * gives each typed setting's key the converter for its DataType. Settings without a type get no
 * entry. The lookup is then frozen into a case-insensitive immutable map, which getMappers
 * returns, while the three converters are also exposed directly.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.common.collect.ImmutableSortedMap
import com.google.gson.JsonPrimitive

import java.util.TreeMap

import nz.co.garlerex.android.movie.abc.dataprovider.settings.SettingConstants
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings

internal class JsonElementMapperImpl : JsonElementMapper {

    private val jsonStringMapper =
        object : VistaSettings.JsonElementMapper<JsonPrimitive>() {
            override fun mapStringToJsonElement(value: String): JsonPrimitive {
                return JsonPrimitive(value)
            }
        }

    private val jsonBooleanMapper =
        object : VistaSettings.JsonElementMapper<JsonPrimitive>() {
            override fun mapStringToJsonElement(value: String): JsonPrimitive {
                // Blank input is false, and yes/no are matched ignoring case. Anything else goes
                // to Boolean.parseBoolean, which is true only for "true" in any case, so "1" or
                // "on" give false.
                val boolValue = when {
                    value.isBlank() -> false
                    value.equals("yes", ignoreCase = true) -> true
                    value.equals("no", ignoreCase = true) -> false
                    else -> java.lang.Boolean.parseBoolean(value)
                }
                return JsonPrimitive(boolValue)
            }
        }

    private val jsonIntegerMapper =
        object : VistaSettings.JsonElementMapper<JsonPrimitive>() {
            override fun mapStringToJsonElement(value: String): JsonPrimitive {
                return JsonPrimitive(
                    try {
                        when {
                            // Blank input gives 0 rather than an error. Surrounding spaces are not
                            // trimmed, so " 42" fails parseInt and is rethrown as an
                            // IllegalArgumentException naming the input.
                            value.isBlank() -> 0
                            else -> Integer.parseInt(value)
                        }
                    } catch (e: NumberFormatException) {
                        throw IllegalArgumentException("Input not a number: $value")
                    }
                )
            }
        }

    /**
     * Keys are compared ignoring case, so a later setting whose key differs only by case replaces
     * the earlier entry's mapper.
     */
    private var jsonElementMappers: MutableMap<String, VistaSettings.JsonElementMapper<JsonPrimitive>> =
        TreeMap(String.CASE_INSENSITIVE_ORDER)

    init {
        SettingConstants.ALL.forEach { setting ->
            setting.type?.let { type ->
                when (type) {
                    SettingConstants.DataType.String -> jsonElementMappers[setting.key] = jsonStringMapper
                    SettingConstants.DataType.Boolean -> jsonElementMappers[setting.key] = jsonBooleanMapper
                    SettingConstants.DataType.Integer -> jsonElementMappers[setting.key] = jsonIntegerMapper
                }
                Unit
            }
        }
        // Copying into an ImmutableSortedMap with the same comparator keeps case-insensitive
        // lookup and makes the map handed out by getMappers read-only. The mutable TreeMap serves
        // only while init fills it.
        jsonElementMappers = ImmutableSortedMap.copyOf(jsonElementMappers, String.CASE_INSENSITIVE_ORDER)
    }

    override fun getBoolMapper(): VistaSettings.JsonElementMapper<JsonPrimitive> {
        return jsonBooleanMapper
    }

    override fun getIntMapper(): VistaSettings.JsonElementMapper<JsonPrimitive> {
        return jsonIntegerMapper
    }

    override fun getMappers(): Map<String, VistaSettings.JsonElementMapper<JsonPrimitive>> {
        return jsonElementMappers
    }

    override fun getStringMapper(): VistaSettings.JsonElementMapper<JsonPrimitive> {
        return jsonStringMapper
    }
}
