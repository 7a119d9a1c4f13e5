/*
 * Drives a cinema filter screen where the user picks a region (site group) and then cinemas within
 * it, keeping the choices in FilterData. setView must run first: it stores the view and rebuilds
 * the all-regions group with the view's label. All other methods dereference mView with !!, so
 * they fail if no view has been set. onViewReady pushes the initial state, and onRegionSelected
 * and onCinemasSelected handle later user changes. When a territory is selected, cinema lists are
 * narrowed to cinemas whose regionCode matches it.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas

import java.util.Collections

import nz.co.garlerex.android.movie.abc.comparators.CinemaNameComparator
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserFilterSettings
import nz.co.garlerex.android.movie.abc.feature.cinemas.SiteGroupRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.predicates.CinemaNotExcludedPredicate
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import com.google.common.collect.Collections2
import com.google.inject.Inject


class CinemaFilterPresenterImpl @Inject constructor(
    private val mFilterData: FilterData,
    private val siteGroupRepository: SiteGroupRepository,
    private val mCinemaData: CinemaData,
    private val mUiFlowSettings: UiFlowSettings,
    private val mUserFilterSettings: UserFilterSettings,
    private val mSettings: AppSettings,
    private val territorySelectionRepository: TerritorySelectionRepository
) : CinemaFilterPresenter {

    companion object {
        /**
         * Held in the companion object, so every presenter instance shares this one group. It
         * starts with an empty name until setView replaces it.
         */
        private var ALL_REGIONS_GROUP = SiteGroupEntity(SiteGroupEntity.ALL_REGIONS_ID, "")
    }

    /*
     * View
     */

    private var mView: CinemaFilterView? = null

    /*
     * Private methods
     */

    private fun ensureSelectedSiteGroupIsValid() {
        // A null or blank saved id drops the stored group, so getSelectedSiteGroup cannot return a
        // group left over from before.
        if (mFilterData.savedSiteGroupId.isNullOrBlank()) {
            mFilterData.selectedSiteGroup = null
        }
    }

    private fun getFilteredCinemas(): List<Cinema> {
        // With no territory selected, the elvis yields the cinema's own regionCode, so the test is
        // always true and every cinema is kept. With territory "X", only cinemas whose regionCode
        // is "X" pass.
        return mCinemaData.data.filter {
            (territorySelectionRepository.selectedTerritoryIdSync ?: it.regionCode) == (it.regionCode)
        }
    }

    private fun getSelectedSiteGroup(): SiteGroupEntity? {
        ensureSelectedSiteGroupIsValid()
        // The all-regions id is never resolved from stored data; it always maps to the shared
        // group.
        return if (SiteGroupEntity.ALL_REGIONS_ID == mFilterData.savedSiteGroupId) {
            ALL_REGIONS_GROUP
        } else {
            mFilterData.selectedSiteGroup
        }
    }

    private fun initCinemaSelectionOnView() {
        // A null or empty id list sends null to the view. Otherwise ids with no known cinema are
        // dropped, and when a territory is selected only cinemas in it are kept. A non-null
        // result, even an empty list, goes to the view as is.
        mFilterData.preferredCinemaIds?.takeIf { it.isNotEmpty() }?.let { preferredCinemaIds ->
            preferredCinemaIds.mapNotNull { mCinemaData.getCinemaForId(it) }
                .takeIf { territorySelectionRepository.selectedTerritoryIdSync != null }
                ?.filter {
                    (territorySelectionRepository.selectedTerritoryIdSync == it.regionCode)
                }
                ?.let { mView!!.setCurrentSelectedCinemas(it) }
                ?: run { mView!!.setCurrentSelectedCinemas(preferredCinemaIds.mapNotNull { mCinemaData.getCinemaForId(it) }) }
        } ?: run {
            mView!!.setCurrentSelectedCinemas(null)
        }
    }

    private fun initMaxCinemasSelectableOnView() {
        mView!!.setMaxCinemasSelectable(mUiFlowSettings.maxNumberOfCinemasToLoad)
    }

    private fun initRegionSelectionOnView() {
        val selectedSiteGroup = getSelectedSiteGroup()
        mView!!.setCurrentSelectedRegion(selectedSiteGroup)
        updateCurrentRegionDescriptionOnView(selectedSiteGroup)
    }

    /**
     * Initialise the regions the user has available to them on the view, keeping only the regions
     * that contain at least one of the cinemas available in the selected territory.
     */
    private fun initRegionsAvailableOnView() {
        // The all-regions entry always comes first, followed by the matching groups sorted by
        // name. Any exception is printed and the view receives no region list.
        try {
            val updatedRegionsNeededSet = mutableListOf<SiteGroupEntity>()
            updatedRegionsNeededSet.add(ALL_REGIONS_GROUP)
            val filteredCinemas = getFilteredCinemas()

            // A group is kept if any of its cinema ids is among the filtered cinemas. For example,
            // group ids [a, b] and filtered ids [b, c] keep the group.
            val updatedSiteGroups = siteGroupRepository.getSiteGroupsSync().filter { site ->
                site.cinemaIds.any { it in filteredCinemas.map { it.id } } // Does it have any of my cinemas...
            }.sortedBy { it.name }

            updatedRegionsNeededSet.addAll(updatedSiteGroups)
            mView!!.setRegions(updatedRegionsNeededSet)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateCinemasAvailableForSiteGroup(siteGroup: SiteGroupEntity?) {
        siteGroup?.let {
            try {
                // The non-all-regions branch reads the group stored in mFilterData, not the
                // parameter, and applies the same territory narrowing as the initial cinema
                // selection.
                val cinemas = when {
                    // The site group id is used as the pattern matched against the all-regions id
                    Regex(it.id).matches(SiteGroupEntity.ALL_REGIONS_ID) -> getFilteredCinemas()
                    else -> mFilterData.selectedSiteGroup!!.cinemaIds.mapNotNull { mCinemaData.getCinemaForId(it) }
                        .takeIf { territorySelectionRepository.selectedTerritoryIdSync != null }
                        ?.filter { (territorySelectionRepository.selectedTerritoryIdSync == it.regionCode) }
                    ?: run { (mFilterData.selectedSiteGroup!!.cinemaIds.mapNotNull { mCinemaData.getCinemaForId(it) }) }
                }

                // Excluded cinema ids from settings are removed before the list is sorted by name.
                val excludedCinemaIds = mSettings.excludedCinemaIds

                val filteredCinemas =
                    ArrayList(Collections2.filter(cinemas, CinemaNotExcludedPredicate(excludedCinemaIds)))
                Collections.sort(filteredCinemas, CinemaNameComparator())
                mView!!.setCinemasAvailableForRegion(filteredCinemas)
            } catch (e: NoDataAvailableException) {
                e.printStackTrace()
            }
        } ?: run {
            // A null group clears the available cinemas on the view.
            mView!!.setCinemasAvailableForRegion(null)
        }
    }

    private fun updateCinemasSelectorEnabledStatus() {
        mView!!.setCinemasSelectorEnabled(getSelectedSiteGroup() != null)
    }

    private fun updateCurrentRegionDescriptionOnView(siteGroup: SiteGroupEntity?) {
        // The group name is shown unless there is no group, or it is the all-regions group and the
        // filter has never been opened. In those cases the view's prompt text is shown instead.
        if (siteGroup != null && (SiteGroupEntity.ALL_REGIONS_ID != siteGroup.id
                    || mUserFilterSettings.hasOpenedCinemaFilterAtLeastOnce())) {
            mView!!.setCurrentSelectedRegionDescription(siteGroup.name)
        } else {
            mView!!.setCurrentSelectedRegionDescription(mView!!.selectYourRegionText)
        }
    }

    /*
     * Public methods
     */

    /*
     implements CinemaFilterPresenter
     */

    override fun onCinemasSelected(selectedCinemas: List<Cinema>) {
        val selectedCinemaIds = mutableListOf<String>()
        selectedCinemas.forEach { selectedCinemaIds.add(it.id) }
        // The ids replace any earlier preference, in the same order as the selected list.
        mFilterData.preferredCinemaIds = selectedCinemaIds
        mView!!.setCurrentSelectedCinemas(selectedCinemas)
    }

    override fun onRegionFilterOpened() {
        // Only the first opening sets the flag and refreshes the description, which can swap the
        // prompt for the all-regions name.
        if (!mUserFilterSettings.hasOpenedCinemaFilterAtLeastOnce()) {
            mUserFilterSettings.setHasOpenedCinemaFilterAtLeastOnce()
            updateCurrentRegionDescriptionOnView(getSelectedSiteGroup())
        }
    }

    override fun onRegionSelected(selectedSiteGroup: SiteGroupEntity?) {
        val savedSiteGroupId = mFilterData.savedSiteGroupId
        // Choosing the region that is already saved returns early, so its preferred cinemas
        // survive.
        if (savedSiteGroupId != null && selectedSiteGroup != null && savedSiteGroupId == selectedSiteGroup.id) {
            return
        }
        // The group is stored before the update calls below, because they read
        // mFilterData.selectedSiteGroup. Changing region also clears any chosen cinemas.
        mFilterData.selectedSiteGroup = selectedSiteGroup
        mFilterData.preferredCinemaIds = mutableListOf()
        mView!!.setCurrentSelectedRegion(selectedSiteGroup)
        updateCurrentRegionDescriptionOnView(selectedSiteGroup)
        updateCinemasSelectorEnabledStatus()
        updateCinemasAvailableForSiteGroup(selectedSiteGroup)
    }

    override fun onViewReady() {
        initMaxCinemasSelectableOnView()
        initRegionsAvailableOnView()
        initRegionSelectionOnView()
        updateCinemasSelectorEnabledStatus()
        // Available cinemas are sent before the current selection, which comes last.
        updateCinemasAvailableForSiteGroup(getSelectedSiteGroup())
        initCinemaSelectionOnView()
    }

    override fun setView(view: CinemaFilterView) {
        mView = view
        view?.let {
            // Replacing this shared group renames all regions for every instance. Any earlier
            // reference to the old object keeps the old name.
            ALL_REGIONS_GROUP =
                SiteGroupEntity(SiteGroupEntity.ALL_REGIONS_ID, it.allRegionsSiteGroupName)
        }
    }
}
