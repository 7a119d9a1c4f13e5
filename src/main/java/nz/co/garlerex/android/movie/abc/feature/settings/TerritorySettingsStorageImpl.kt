/*
 * Writes the whole list under one key. Each read parses that list back and scans it for the
 * territory id, so there is no cache.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject
import io.reactivex.Single

/**
 * Keeps all territories' settings as one JSON list in the preferences.
 */
class TerritorySettingsStorageImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : TerritorySettingsStorage {

    private val gson = Gson()

    override fun storeSettings(settings: List<TerritorySettingModel>) {
        sharedPreferences.edit().putString(TERRITORY_SETTINGS_KEY, gson.toJson(settings)).apply()
    }

    override fun getSettingsForTerritory(territoryId: String): Single<TerritorySettingModel> = Single.fromCallable {
        val stored = sharedPreferences.getString(TERRITORY_SETTINGS_KEY, null)
        // With nothing stored the list is empty, so the lookup below fails with
        // NoSuchElementException.
        val settings: List<TerritorySettingModel> = stored
            ?.let { gson.fromJson(it, object : TypeToken<List<TerritorySettingModel>>() {}.type) }
            ?: emptyList()
        // firstOrNull takes the first match, so with duplicate ids the earlier entry wins.
        settings.firstOrNull { it.territoryId == territoryId }
            ?: throw NoSuchElementException("No settings for territory $territoryId")
    }

    companion object {
        const val TERRITORY_SETTINGS_KEY = "territory_settings_key"
    }
}
