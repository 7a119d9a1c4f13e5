/*
 * Builds the app's launch data from one of two backends, chosen by the APP_LAUNCH feature flag.
 * With the flag on, one batch call returns regions, settings, site groups, cinemas, loyalty
 * settings, rating types and tips configurations, and each is mapped here into domain form. With
 * the flag off, the settings call runs first and four more calls are then zipped, leaving the
 * territory and tips data empty. Settings arrive as name/value arrays, which are folded into
 * TreeMaps and then turned into a JsonObject.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonObject
import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.functions.Function4
import java.util.TreeMap
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SettingsMapping
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.multiterritory.Territory
import nz.co.garlerex.android.movie.abc.mapToDomain
import nz.co.garlerex.android.movie.abc.models.filterByExcludedIds
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get
import nz.co.garlerex.android.movie.mobileApi.models.AppLaunchDataRequest
import nz.co.garlerex.android.movie.mobileApi.models.CustomerRatingTypeMobileApiEntity
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import nz.co.garlerex.android.movie.mobileApi.models.RegionEntity
import nz.co.garlerex.android.movie.mobileApi.models.SettingEntity
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import nz.co.garlerex.android.movie.mobileApi.models.TipsConfigurationEntity
import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi
import unnamed.CWLoyaltySettings
import unnamed.CustomerRatingType
import unnamed.CustomerRatingTypeListResult
import unnamed.RatingTypeEnum

class AppLaunchDataRepositoryImpl @Inject constructor(
        private val connectivitySettings: ConnectivitySettings,
        private val featureManager: FeatureManager,
        private val newMobileApi: NewMobileApi,
        private val jsonMappers: JsonElementMapper,
        private val settingsApi: SettingsApi,
        private val settingsStorage: SettingsStorage,
        private val oDataApi: ODataApi
) : AppLaunchDataRepository {

    /**
     * The flag is read again on every call, so the chosen backend can differ between loads. An
     * error from the flag lookup fails the whole Single without trying either backend.
     */
    override fun loadAppLaunchData(): Single<LaunchData> =
            featureManager.getFeature(FeatureManager.FeatureType.APP_LAUNCH)
                    .flatMap { isBatchAppLaunchDataApiAvailable ->
                        if (isBatchAppLaunchDataApiAvailable) {
                            appLaunchApi()
                        } else {
                            legacyApi()
                        }
                    }


    private fun appLaunchApi(): Single<LaunchData> {
        // The batch request carries only the connect API token. The client id is used only by the
        // legacy cinemas call.
        val apiRequestModel = AppLaunchDataRequest(connectivitySettings.connectApiToken)

        return newMobileApi.getAppLaunchData(apiRequestModel).map { response ->
            val regions = mapTerritories(response.regions)
            // Needs both the regions and the global settings from the same response, because each
            // region's overrides are merged onto the global values.
            val territorySettings = mapTerritorySettings(response.regions, response.settings)

            val siteGroups = response.siteGroups?.asList() ?: emptyList()
            // Cinemas are mapped to domain form before the excluded ids are removed. A missing
            // array gives an empty list rather than an error.
            val cinemas = (response.cinemas
                    ?.map { it.mapToDomain() }
                    ?: emptyList())
                    .filterByExcludedIds(connectivitySettings.excludedCinemaIds)
            // The global settings become a JsonObject that stays empty unless SettingsUtils
            // accepts the raw map as overriding build settings.
            val buildSettings = mapSettings(response.settings)
            val loyaltySettings = response.loyaltySettings?.let { LoyaltySettingsDomainModel.fromMobileApiModel(it) }
            // An entry with any missing field or an unknown rating type becomes null and is
            // dropped, so this list can be shorter than the response's.
            val customerRatingTypes = response.customerRatingTypes?.mapNotNull { mobileApiEntity -> mobileApiEntity.toDomainmodel() } ?: emptyList()
            val tipsConfigurations: List<TipsConfigurationEntity> = response.tipsConfigurations.orEmpty().asList()

            LaunchData(
                    territories = regions,
                    territorySettings = territorySettings,
                    siteGroups = siteGroups,
                    cinemas = cinemas,
                    settings = buildSettings,
                    loyaltySettings = loyaltySettings,
                    customerRatingTypes = customerRatingTypes,
                    tipsConfigurations = tipsConfigurations)
        }
    }

    /**
     * Drops any region that lacks a code or a display name, and a null array yields an empty list.
     * For example, three regions where one has no display name give two territories.
     */
    private fun mapTerritories(entitys: Array<RegionEntity>?): List<Territory> = entitys
            ?.mapNotNull {
                val code = it.code ?: return@mapNotNull null
                val displayName = it.displayName ?: return@mapNotNull null
                Territory(code, displayName)
            }
            ?: emptyList()

    private fun mapTerritorySettings(regions: Array<RegionEntity>?, overallSettings: Array<SettingEntity>?): List<TerritorySetting> {
        return regions?.mapNotNull { region ->
                    val key = region.code ?: return@mapNotNull null
                    // The global map is built anew here for each region, so writing one region's
                    // overrides into it does not alter the map used for the next region.
                    val regionSettings = region.settingOverrides?.toMap() ?: newCaseInsensitiveHashMap<String>()
                    val overallSettingsMap = overallSettings?.toMap() ?: newCaseInsensitiveHashMap<String>()

                    // Region overrides replace the overall values
                    regionSettings.forEach { overallSettingsMap[it.key] = it.value }
                    TerritorySetting(key, mapSettings(overallSettingsMap))
                }
                ?: emptyList()
    }

    /**
     * A null array becomes an empty map, which then goes through the same override check as a full
     * one.
     */
    private fun mapSettings(entitys: Array<SettingEntity>?): JsonObject =
            (entitys?.toMap() ?: newCaseInsensitiveHashMap())
                    .let(::mapSettings)

    /**
     * Converts the raw names to internal settings first, but serialises them with the JSON mappers
     * only when SettingsUtils approves the raw map. Otherwise the caller gets an empty JsonObject.
     */
    private fun mapSettings(rawEntries: TreeMap<String, String>): JsonObject {
        val values = SettingsMapping.DEFAULT.convertToInternalSettings(rawEntries)

        return when {
            SettingsUtils.shouldOverrideBuildSettings(rawEntries) -> SettingsUtils.convertToJson(values, jsonMappers.getMappers())

            else -> JsonObject()
        }
    }

    /**
     * This is the fallback path: settings are fetched first, then the four other calls run
     * together. Each of those calls has its own error fallback (an empty list, Optional.None or an
     * empty result), so Single.zip still completes when one of them fails. Only a failure of the
     * settings call fails the result.
     */
    private fun legacyApi(): Single<LaunchData> {
        return settingsApi.getSettings().flatMap { settings ->
            settingsStorage.storeJsonSettings(settings, true)
            val siteGroupsObservable = oDataApi.siteGroups.onErrorReturn { emptyList() }
            val cinemasObservable = newMobileApi.getCinemas(GetCinemasRequest(connectivitySettings.clientId)).onErrorReturn { emptyList() }
            val loyaltySettingsObservable = oDataApi.loyaltySettings.map { it.asOptional() }.onErrorReturn { Optional.None }
            val customerRatingTypesObservable = oDataApi.customerRatingTypes.onErrorReturn { CustomerRatingTypeListResult(emptyList()) }

            // Legacy data has no territories, territory settings or tips configurations, so those
            // slots get empty lists. Settings are passed on as received, not through mapSettings.
            Single.zip(siteGroupsObservable,
                    cinemasObservable,
                    loyaltySettingsObservable,
                    customerRatingTypesObservable,
                    Function4 { siteGroups: List<SiteGroupEntity>, cinemas: List<MobileCinema>, loyaltySettings: Optional<CWLoyaltySettings>, customerRatingTypes: CustomerRatingTypeListResult ->
                        LaunchData(
                                emptyList(),
                                emptyList(),
                                siteGroups,
                                cinemas
                                        .map { it.mapToDomain() }
                                        .filterByExcludedIds(connectivitySettings.excludedCinemaIds),
                                settings,
                                loyaltySettings.get()?.let { LoyaltySettingsDomainModel.fromApiModel(it) },
                                customerRatingTypes.value,
                                emptyList())
                    })
        }
    }

    /**
     * Skips entries with a null name or value. With duplicate names the later put wins, so [a=1,
     * a=2] gives a=2.
     */
    private fun Array<SettingEntity>.toMap(): TreeMap<String, String> =
            newCaseInsensitiveHashMap<String>()
                    .apply {
                        this@toMap
                                .mapNotNull {
                                    val name = it.name ?: return@mapNotNull null
                                    val value = it.value ?: return@mapNotNull null
                                    name to value
                                }
                                .forEach { setting -> put(setting.first, setting.second) }
                    }

    /**
     * All four fields are required. Any null returns null, so the caller's mapNotNull drops the
     * entry.
     */
    private fun CustomerRatingTypeMobileApiEntity.toDomainmodel(): CustomerRatingType? {
        // An unknown rating type name yields null, so that entry is dropped like other invalid
        // entries.
        val ratingTypeValue = ratingType?.let { name -> RatingTypeEnum.values().firstOrNull { it.name == name } } ?: return null
        val activeValue = isActive ?: return null
        val allowScoreRatingValue = allowScoreRating ?: return null
        val allowCommentValue = allowComment ?: return null
        return CustomerRatingType().apply {
            RatingType = ratingTypeValue
            IsActive = activeValue
            AllowScoreRating = allowScoreRatingValue
            AllowComment = allowCommentValue
        }
    }
}
