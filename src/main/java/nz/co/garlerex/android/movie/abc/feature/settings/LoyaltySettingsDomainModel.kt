/*
 * Converts either source entity into the one-flag domain model; only the mobile mapping can return
 * null, so its callers must handle a missing result.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import unnamed.CWLoyaltySettings
import nz.co.garlerex.android.movie.mobileApi.models.LoyaltySettingsMobileApiEntity

/**
 * Loyalty settings, built from either the OData api model or the mobile api model
 */
data class LoyaltySettingsDomainModel(val displayAverageCustomerRatings: Boolean) {

    companion object {
        fun fromApiModel(loyaltySettingsEntity : CWLoyaltySettings): LoyaltySettingsDomainModel {
            return LoyaltySettingsDomainModel(loyaltySettingsEntity.DisplayAverageCustomerRatings)
        }

        fun fromMobileApiModel(loyaltySettingsEntity: LoyaltySettingsMobileApiEntity)
                : LoyaltySettingsDomainModel? {
            // When the mobile entity's flag is null, let is skipped and null is returned rather
            // than a default of false.
            return loyaltySettingsEntity.displayAverageCustomerRatings?.let {
                LoyaltySettingsDomainModel(it)
            }
        }
    }
}
