/*
 * Maps the whole list in one call rather than entry by entry, so an implementation sees every
 * restriction of the concession together.
 */
package nz.co.garlerex.android.movie.abc.appservice.mappers

import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeRestriction
import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionTimeRestrictionEntity

/** Turns the server's selling-time restrictions of a concession into the app's. */
interface ConcessionTimeRestrictionsMapper {
    fun map(api: List<ConcessionTimeRestrictionEntity>): List<SellingTimeRestriction>
}
