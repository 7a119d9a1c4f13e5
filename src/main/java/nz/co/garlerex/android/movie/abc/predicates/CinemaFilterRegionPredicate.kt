/*
 * Guava predicate over cinemas that reads the filter's selected site group on every apply, so it
 * follows later changes made to the same filterData.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

/**
 * Keeps the cinemas of the region (site group) chosen in the filter; all cinemas when none or
 * "all regions" is chosen.
 */
class CinemaFilterRegionPredicate(private val filterData: FilterData) : Predicate<Cinema> {

    override fun apply(cinema: Cinema): Boolean {
        // With no site group selected every cinema passes. The all-regions id also passes every
        // cinema; any other group keeps only the ids in its cinemaIds.
        val siteGroup = filterData.selectedSiteGroup ?: return true
        return siteGroup.id == SiteGroupEntity.ALL_REGIONS_ID || siteGroup.cinemaIds.contains(cinema.id)
    }
}
