/*
 * Declares the cinema filter's inputs. FilterActivity calls setView before onViewReady, then
 * reports when the spinner opens, which region is picked and which cinemas are confirmed in its
 * dialog.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

/**
 * The region (site group) and preferred cinemas part of the filter page.
 */
interface CinemaFilterPresenter {
    fun setView(view: CinemaFilterView)
    fun onViewReady()
    fun onRegionFilterOpened()
    fun onRegionSelected(selectedSiteGroup: SiteGroupEntity?)
    fun onCinemasSelected(selectedCinemas: List<Cinema>)
}
