package nz.co.garlerex.android.movie.abc.feature.settings

import io.reactivex.Completable

/**
 * Represents a repository for loyalty settings fetched from the odata api
 * loaded by invocations of [loadLoyaltySettings] and returned synchronously from
 * [getLoyaltySettings]
 */
interface LoyaltySettingsRepository {
    /**
     * Returns the cached loyalty settings, set by [loadLoyaltySettings] or [setLoyaltySettings].
     */
    fun getLoyaltySettings(): LoyaltySettingsDomainModel?

    /**
     * Fetches the loyalty settings via odata api
     */
    fun loadLoyaltySettings(): Completable

    /**
     * Caches the provided loyalty settings
     */
    fun setLoyaltySettings(loyaltySettings: LoyaltySettingsDomainModel)
}
