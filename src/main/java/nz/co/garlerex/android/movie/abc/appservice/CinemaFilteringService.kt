/*
 * Declares cached and refreshed site-group loading, plus the cinema id set and predicate used to
 * filter cinemas.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.CinemaGroupingModel
import com.google.common.base.Predicate
import io.reactivex.Single


interface CinemaFilteringService {
    val siteGroups: Single<CinemaGroupingModel>

    fun refreshSiteGroups(): Single<CinemaGroupingModel>

    val effectiveCinemaIds: Set<String>?

    fun canFilterByCinemaIds(): Boolean

    val cinemaFilterPredicate: Predicate<Cinema>
}
