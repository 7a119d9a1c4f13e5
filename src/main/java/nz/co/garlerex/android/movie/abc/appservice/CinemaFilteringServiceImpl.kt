/*
 * Works out which cinemas the user's filter covers and groups cinemas by site group. The predicate
 * and effectiveCinemaIds both read the shared FilterData. siteGroups and refreshSiteGroups differ
 * only in whether cached cinemas may be used. Both join the cinema list with the site group list
 * into grouped, ungrouped and favourite cinemas.
 */
package nz.co.garlerex.android.movie.abc.appservice

import java.util.HashSet

import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.CinemaGroupingModel
import nz.co.garlerex.android.movie.abc.models.SiteGroup
import nz.co.garlerex.android.movie.abc.predicates.CinemaFilterRegionPredicate
import nz.co.garlerex.android.movie.abc.predicates.CinemaNotExcludedPredicate
import nz.co.garlerex.android.movie.abc.utils.CinemaUtils
import com.google.common.base.Predicate
import com.google.common.base.Predicates
import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles


class CinemaFilteringServiceImpl @Inject internal constructor(
        private val filterData: FilterData,
        private val connectivitySettings: ConnectivitySettings,
        private val cinemaService: CinemaService,
        private val userSettings: UserSettings) : CinemaFilteringService {

    /**
     * A cinema passes only if its id is not in the excluded ids and the region predicate over
     * filterData accepts it.
     */
    override val cinemaFilterPredicate: Predicate<Cinema>
        get() = Predicates.and<Cinema>(
                CinemaNotExcludedPredicate(connectivitySettings.excludedCinemaIds),
                CinemaFilterRegionPredicate(filterData))

    override val effectiveCinemaIds: Set<String>?
        get() = if (!canFilterByCinemaIds()) {
            null
        } else if (filterData.preferredCinemaIds != null && !filterData.preferredCinemaIds.isEmpty()) {
            HashSet(filterData.preferredCinemaIds)
        } else filterData.selectedSiteGroup?.cinemaIds ?: HashSet()

    override val siteGroups: Single<CinemaGroupingModel>
        get() = this.loadSiteGroups(true)


    override fun refreshSiteGroups(): Single<CinemaGroupingModel> = this.loadSiteGroups(false)

    private fun loadSiteGroups(useCache: Boolean): Single<CinemaGroupingModel> {
        return Singles.zip(
                cinemaService.getCinemasSingle(useCache),
                cinemaService.getSiteGroups())
                .map { (cinemas, groups) ->
                    val siteGroups = groups.map { siteGroup ->
                        val cinemaIds = siteGroup.cinemaIds
                        // Site group ids with no matching cinema are dropped, and each group keeps
                        // the order of its listed ids.
                        val siteGroupCinemas = cinemaIds.mapNotNull { cinemaId -> cinemas.find { it.id == cinemaId } }
                        SiteGroup(siteGroup.id,
                                siteGroup.name,
                                siteGroupCinemas)
                    }

                    val totalSiteGroupCinemas = mutableListOf<Cinema>().apply {
                        siteGroups.forEach {
                            this.addAll(it.cinemas)
                        }
                    }

                    // Removes every cinema equal to one found in any site group, leaving the
                    // ungrouped cinemas.
                    val nonSiteGroupCinemas = cinemas.minus(totalSiteGroupCinemas)
                    val allSiteGroupCinemas = mutableListOf<Cinema>().apply {
                        siteGroups.forEach {
                            addAll(it.cinemas)
                        }
                    }
                    // A favourite cinema listed in two site groups appears twice here, since the
                    // flattened list is not deduplicated.
                    val favoriteSiteGroupCinemas = allSiteGroupCinemas.filter { CinemaUtils.isFavourite(userSettings, it.id) }.toList()

                    CinemaGroupingModel(
                            siteGroups,
                            nonSiteGroupCinemas,
                            favoriteSiteGroupCinemas)
                }
    }

    /**
     * True when no site group id was saved, or when the saved one has been resolved to
     * selectedSiteGroup.
     */
    override fun canFilterByCinemaIds(): Boolean {
        return filterData.savedSiteGroupId.isNullOrEmpty() || filterData.selectedSiteGroup != null
    }

}
