package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Everything the app needs at start, in one reply: regions with their setting overrides, the
 * settings, site groups, cinemas, loyalty settings, rating types and tip configurations.
 */
class AppLaunchDataResponse(
    val regions: Array<RegionEntity>?,
    val settings: Array<SettingEntity>?,
    val siteGroups: Array<SiteGroupEntity>?,
    val cinemas: Array<MobileCinema>?,
    val loyaltySettings: LoyaltySettingsMobileApiEntity?,
    val customerRatingTypes: Array<CustomerRatingTypeMobileApiEntity>?,
    val tipsConfigurations: Array<TipsConfigurationEntity>?
)
