/*
 * storeJsonTerritorySettings keeps every territory's set, and useSettingsForTerritory later picks
 * one of them by id to apply.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

/**
 * Settings that differ per territory: all territories' sets are stored, and the set of the chosen
 * territory is applied over the current settings.
 */
interface TerritorySettingRepository {

    fun storeJsonTerritorySettings(newSettings: List<TerritorySetting>)

    fun useSettingsForTerritory(territoryId: String)
}
