package nz.co.garlerex.android.movie.abc.feature.settings

/**
 * A territory's settings as stored: the JSON text of the settings object.
 */
data class TerritorySettingModel(val territoryId: String, val settings: String)
