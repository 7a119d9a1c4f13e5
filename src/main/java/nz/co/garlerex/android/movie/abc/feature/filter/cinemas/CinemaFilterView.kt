/*
 * Declares what the cinema filter presenter can set on its view: the region list and selection, a
 * description, and the cinema button's state, label and choices. It also sets the selection cap.
 * FilterActivity implements this interface.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

/**
 * Shows the regions and cinemas that CinemaFilterPresenter offers.
 */
interface CinemaFilterView {
    val allRegionsSiteGroupName: String
    val selectYourRegionText: String
    fun setRegions(regions: List<SiteGroupEntity>)
    fun setCurrentSelectedRegion(siteGroup: SiteGroupEntity?)
    fun setCurrentSelectedRegionDescription(description: String)
    fun setCinemasSelectorEnabled(enabled: Boolean)
    fun setCinemasAvailableForRegion(cinemas: List<Cinema>?)
    fun setCurrentSelectedCinemas(cinemas: List<Cinema>?)
    fun setMaxCinemasSelectable(maxCinemas: Int)
}
