/*
 * Storage of per-territory settings: storing replaces everything, and one territory is read
 * asynchronously through a Single.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Single

interface TerritorySettingsStorage {

    /**
     * Replaces all stored territory settings.
     */
    fun storeSettings(settings: List<TerritorySettingModel>)

    /**
     * Fails with NoSuchElementException when the territory has no stored settings.
     */
    fun getSettingsForTerritory(territoryId: String): Single<TerritorySettingModel>
}
