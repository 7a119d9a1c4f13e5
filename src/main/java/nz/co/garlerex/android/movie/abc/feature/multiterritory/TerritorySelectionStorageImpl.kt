package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Maybe
import android.content.SharedPreferences

import com.google.inject.Inject


class TerritorySelectionStorageImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : TerritorySelectionStorage {
    override fun clear() {
        // Writing null removes the key, so later reads fall back to their null default.
        sharedPreferences.edit().putString(TERRITORY_SELECTION_KEY, null).apply()
    }

    override fun getSelectedTerritory(): Maybe<String> {
        return Maybe.defer {
            val selectedTerritory = sharedPreferences.getString(TERRITORY_SELECTION_KEY, null)
            // A missing key completes empty rather than giving a null element.
            selectedTerritory?.let { Maybe.just(it) } ?: Maybe.empty()
        }
    }

    /**
     * Reads the same key as getSelectedTerritory but returns immediately instead of deferring.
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
