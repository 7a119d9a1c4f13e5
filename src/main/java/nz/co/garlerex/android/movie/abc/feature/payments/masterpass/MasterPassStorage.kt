/*
 * Keeps the pairing token in private SharedPreferences opened from the application context. A
 * missing key reads as an empty string. Writes use apply, so they reach disk asynchronously.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.masterpass

import android.content.Context
import com.google.inject.Inject

class MasterPassStorage @Inject constructor(context: Context) : IMasterPassStorage {

    private val prefs = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    override var lat: String
        get() = prefs.getString(KEY_LAT, null).orEmpty()
        set(value) = prefs.edit().putString(KEY_LAT, value).apply()

    companion object {
        // VistaApplication clears the preferences of this name on reset.
        private const val NAME = "MasterPass"
        private const val KEY_LAT = "lat"
    }
}
