/*
 * Shares one Gson instance for all JSON parsing and writing in the mobile API.
 */
package nz.co.garlerex.android.movie.mobileApi.json

import com.google.gson.Gson

/**
 * Reads and writes the mobile API's JSON with Gson.
 */
object Json {
    private val gson = Gson()

    /**
     * @throws com.google.gson.JsonSyntaxException when the text is not JSON of that shape.
     */
    fun <T> parse(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    fun serialize(value: Any?): String = gson.toJson(value)
}
