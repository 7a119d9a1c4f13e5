/*
 * Reloads app settings and spreads server launch data across the feature repositories.
 * reloadSettings first handles a newly installed version: it loads defaults, re-stores any saved
 * local JSON after migration, and posts a SettingsUpdatedEvent. It then starts
 * fetchSettingsFromServer. That method zips the launch data with the first selected-territory
 * value on the io scheduler, hands each part to its repository, picks a territory, and then emits
 * settings. The isFetching flag is shared across calls and stops overlapping fetches.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.JsonParser
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.CustomerRatingTypeData
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.SettingsUpdatedEvent
import nz.co.garlerex.android.movie.abc.feature.cinemas.SiteGroupRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritoriesRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.tip.TipsConfigurationsRepository
import nz.co.garlerex.android.movie.abc.utils.get
import timber.log.Timber

/**
 * Injected implementation of SettingsService that coordinates the settings, territory, cinema,
 * loyalty, tips and rating repositories.
 */
class SettingsServiceImpl @Inject
constructor(
    private val settingsRepository: SettingsRepository,
    private val appLaunchDataRepository: AppLaunchDataRepository,
    private val bus: BusInterface,
    private val cinemaData: CinemaData,
    private val loyaltySettingsRepository: LoyaltySettingsRepository,
    private val siteGroupRepository: SiteGroupRepository,
    private val territoriesRepository: TerritoriesRepository,
    private val tipsConfigurationsRepository: TipsConfigurationsRepository,
    private val customerRatingTypeData: CustomerRatingTypeData,
    private val territorySettingRepository: TerritorySettingRepository,
    private val territorySelectionRepository: TerritorySelectionRepository
) : SettingsService {

    /**
     * Keep track of fetching state to prevent multiple fetch calls happening at the same time
     */
    private var isFetching = false

    // Runs asynchronously and returns before any data arrives. Both success and error end in
    // emitSettings and clear isFetching, so observers always get settings and a later reload can
    // fetch again.
    private fun fetchSettingsFromServer() {
        // A call made while a fetch is pending is dropped, not queued.
        if (isFetching) {
            return
        }
        isFetching = true

        val appLaunchData = appLaunchDataRepository.loadAppLaunchData()
        // firstOrError takes only the first selected-territory value, so the zip can complete. If
        // the stream ends empty, this fails and leads to onError.
        val territoryId = territorySelectionRepository.selectedTerritoryId.firstOrError()
        val scheduler = Schedulers.io()
        // Both sources must succeed. If either fails, none of the repositories below are written.
        Singles
                .zip(appLaunchData, territoryId)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .subscribeBy (
                        onError = {
                            Timber.e(it)
                            settingsRepository.emitSettings()
                            isFetching = false
                        },
                        onSuccess = {
                            val (activityData, selectedTerritoryId) = it

                            val siteGroups = activityData.siteGroups
                            siteGroupRepository.saveSiteGroups(siteGroups)

                            territorySettingRepository.storeJsonTerritorySettings(activityData.territorySettings)

                            val cinemas = activityData.cinemas
                            cinemaData.setData(cinemas)

                            activityData.loyaltySettings?.let { loyaltySettingsRepository.setLoyaltySettings(it) }

                            val territories = activityData.territories
                            territoriesRepository.save(territories)

                            val tipsConfigurations = activityData.tipsConfigurations
                            tipsConfigurationsRepository.saveTipsConfigurations(tipsConfigurations)

                            val customerRatingTypes = activityData.customerRatingTypes
                            customerRatingTypeData.setData(customerRatingTypes)

                            settingsRepository.storeJsonSettings(activityData.settings, true)

                            val localTerritoryId = if (territories.size == 1) {
                                // With exactly one territory its id wins, even over a different
                                // stored selection. For example, a list holding only territory 7
                                // selects 7.
                                territories.first().id
                            } else {
                                // With zero or several territories, the previously selected id is
                                // used, and it may be null.
                                selectedTerritoryId.get()
                            }

                            localTerritoryId?.let {
                                // The territory is saved before its settings are applied, and both
                                // happen after storeJsonTerritorySettings above, so the stored
                                // territory JSON is already in place.
                                territorySelectionRepository.saveTerritory(it)
                                territorySettingRepository.useSettingsForTerritory(it)
                            }

                            settingsRepository.emitSettings()
                            isFetching = false
                        }
                )
    }

    // Called to refresh settings. Local migration completes synchronously before the server fetch
    // starts.
    override fun reloadSettings() {
        val newVersionInstalled = settingsRepository.newVersionInstalled()
        if (newVersionInstalled) {
            // TODO -- if we want to ensure we get the latest (clean) config, loading defaults may not be the best place
            // TODO -- as it will overwrite any values we may want to preserve from the installation of the previous version
            settingsRepository.loadDefaults()
            val savedRawSettings = settingsRepository.getLocalSettings()
            // With nothing saved there is nothing to migrate, and the server fetch and key-change
            // listener below still run.
            if (!savedRawSettings.isNullOrBlank()) {
                // This throws if the saved text is not a JSON object, and that exception is not
                // caught here.
                val savedSettings = JsonParser().parse(savedRawSettings).asJsonObject
                // Migrate settings before storing
                settingsRepository.migrate()
                // The version is recorded and the event posted only when storing reports success.
                // On failure, the new-version check can trigger again next time.
                if (settingsRepository.storeJsonSettings(savedSettings)) {
                    settingsRepository.setCurrentVersion(1477472106)
                    bus.post(SettingsUpdatedEvent(null))
                }
            }
        }
        // allowSettingsFromServer returns true, so this branch is taken.
        if (allowSettingsFromServer()) {
            fetchSettingsFromServer()
        } else {
            // Without a server fetch, tell the repositories about the locally loaded settings
            settingsRepository.emitSettings()
        }
        // Registered on every reload.
        settingsRepository.registerKeyChangeListener()
    }

    // Gate that decides whether reloadSettings contacts the server.
    private fun allowSettingsFromServer(): Boolean {
        return true
    }

}
