/*
 * Saves settings for each territory as JSON text and later copies one territory's saved settings
 * into the general settings storage. Storing turns each JsonObject into a string, and applying a
 * territory's settings parses that string back into an object.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonParser
import com.google.inject.Inject
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class TerritorySettingRepositoryImpl @Inject constructor(
    private val settingsStorage: SettingsStorage,
    private val territorySettingsStorage: TerritorySettingsStorage
) : TerritorySettingRepository {

    override fun storeJsonTerritorySettings(newSettings: List<TerritorySetting>) {
        territorySettingsStorage.storeSettings(newSettings.map { TerritorySettingModel(it.territoryId, it.settings.toString()) })
    }

    /**
     * Returns at once, because the lookup and the write run later on an IO thread. Errors are only
     * logged.
     */
    override fun useSettingsForTerritory(territoryId: String) {
        territorySettingsStorage.getSettingsForTerritory(territoryId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    settingsStorage.storeJsonSettings(JsonParser().parse(it.settings).asJsonObject, true)
                },
                {
                    Timber.e(it)
                })
    }
}
