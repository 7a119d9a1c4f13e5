package nz.co.garlerex.android.movie.abc.feature.multiterritory

import android.content.SharedPreferences

import com.google.inject.Inject

import unnamed.ji2
import unnamed.li2
import unnamed.ne2
import unnamed.ni2

class TerritorySelectionStorageImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : TerritorySelectionStorage {
    override fun clear() {
        // Writing null removes the key, so later reads fall back to their null default.
        sharedPreferences.edit().putString(TERRITORY_SELECTION_KEY, null).apply()
    }

    override fun getSelectedTerritory(): ne2<String> {
        return ji2 {
            val selectedTerritory = sharedPreferences.getString(TERRITORY_SELECTION_KEY, null)
            // A missing key maps to the li2.a value rather than a null element.
            selectedTerritory?.let { ni2(it) } ?: li2.a
        }
    }

    /**
     * Reads the same key as getSelectedTerritory but returns immediately instead of building ji2.
     */
    override fun getSelectedTerritorySync(): String? {
        return sharedPreferences.getString(TERRITORY_SELECTION_KEY, null)
    }

    override fun saveTerritory(id: String) {
        // apply() writes asynchronously, but a read on this instance right after already sees the
        // new id.
        sharedPreferences.edit().putString(TERRITORY_SELECTION_KEY, id).apply()
    }

    companion object {
        const val TERRITORY_SELECTION_KEY = "territory_selection_key"
    }
}
