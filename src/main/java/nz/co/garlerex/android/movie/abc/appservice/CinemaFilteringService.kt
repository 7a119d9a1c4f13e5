package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.CinemaGroupingModel

import unnamed.kf1
import unnamed.ze2

/**
 * Groups cinemas into site groups and supplies the cinema ids and predicate used for filtering.
 */
interface CinemaFilteringService {
    val siteGroups: ze2<CinemaGroupingModel>

    fun refreshSiteGroups(): ze2<CinemaGroupingModel>

    val effectiveCinemaIds: Set<String>?

    fun canFilterByCinemaIds(): Boolean

    val cinemaFilterPredicate: kf1<Cinema>
}
