/*
 * Persists card arrays in private shared preferences, one JSON string per scheme name. Reads parse
 * that string back, and writes overwrite it.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import android.content.Context
import com.google.inject.Inject
import org.json.JSONArray

/**
 * Keeps each scheme's cards as a JSON array under the scheme's name.
 */
class ThirdPartyTicketStorageSharedPreferencesImpl @Inject constructor(context: Context) : ThirdPartyTicketStorage {

    // VistaApplication clears the preferences of this name on reset.
    private val prefs = context.applicationContext.getSharedPreferences("ThirdPartyTicketStorageSharedPreferencesImpl", Context.MODE_PRIVATE)

    override fun retrieve(thirdPartyMembershipName: String): Array<String> {
        // A missing key reads as "[]" and gives an empty array; stored text that is not a JSON
        // array makes JSONArray throw.
        val json = JSONArray(prefs.getString(thirdPartyMembershipName, null) ?: "[]")
        return Array(json.length()) { json.getString(it) }
    }

    override fun store(thirdPartyMembershipName: String, cardNumbers: Array<String>) {
        // Replaces the scheme's whole list; apply writes to disk in the background.
        prefs.edit().putString(thirdPartyMembershipName, JSONArray(cardNumbers.toList()).toString()).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
