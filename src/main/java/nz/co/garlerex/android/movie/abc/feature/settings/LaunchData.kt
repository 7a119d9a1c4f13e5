package nz.co.garlerex.android.movie.abc.feature.settings

import unnamed.CustomerRatingType
import com.google.gson.JsonObject
import nz.co.garlerex.android.movie.abc.feature.multiterritory.Territory
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import nz.co.garlerex.android.movie.mobileApi.models.TipsConfigurationEntity

/**
 * Container for launch data required by the start up process for the application
 */
data class LaunchData(val territories: List<Territory>,
                      val territorySettings: List<TerritorySetting>,
                      val siteGroups: List<SiteGroupEntity>,
                      val cinemas: List<Cinema>,
                      val settings: JsonObject,
                      val loyaltySettings: LoyaltySettingsDomainModel?,
                      val customerRatingTypes: List<CustomerRatingType>,
                      val tipsConfigurations: List<TipsConfigurationEntity>)
