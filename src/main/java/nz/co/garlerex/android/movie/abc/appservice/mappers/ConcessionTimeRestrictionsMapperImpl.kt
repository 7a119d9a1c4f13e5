/*
 * Converts API concession time-restriction entities into domain SellingTimeRestriction values, one
 * per entity and in the same order. Each day name becomes a number from Monday 1 to Sunday 7, or
 * null if it is not recognised. Each status string, together with its hour ranges, becomes a
 * SellingAvailability.
 */
package nz.co.garlerex.android.movie.abc.appservice.mappers

import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingAvailability
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingAvailable
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingAvailableHour
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingRestricted
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeRestriction
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingUnavailable
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.mobileApi.models.concessions.AvailableHour
import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionTimeRestrictionEntity

class ConcessionTimeRestrictionsMapperImpl : ConcessionTimeRestrictionsMapper {

    override fun map(api: List<ConcessionTimeRestrictionEntity>): List<SellingTimeRestriction> =
            api.map {
                SellingTimeRestriction(
                        parseDayOfWeek(it.dayOfWeek),
                        parseAvailability(it.availability, it.availableHours)
                )
            }

    /**
     * Day of the week as an Integer matching {@link DayOfWeek.getValue()}
     */
    private fun parseDayOfWeek(value: String?) =
            when (value) {
                "Saturday" -> 6
                "Monday" -> 1
                "Sunday" -> 7
                "Wednesday" -> 3
                "Tuesday" -> 2
                "Thursday" -> 4
                "Friday" -> 5
                else -> null
            }.exhaustive

    /**
     * Matching is exact and case-sensitive, so any status other than "Available" or "Restricted",
     * including null, yields SellingUnavailable.
     */
    private fun parseAvailability(status: String?, hours: List<AvailableHour>?): SellingAvailability =
            when (status) {
                "Available" -> SellingAvailable
                "Restricted" -> { // avaliableHours has to exist for Restricted status
                    // A null hours list is treated as empty, so a Restricted entry without hours
                    // falls through to SellingUnavailable below.
                    val availableHours = hours?.map { parseAvailableHour(it) } ?: emptyList()
                    // If we have a Restricted response but hte list is empty use SellingUnavailable
                    // as we can't tell if it is actually Availbale or not
                    if (availableHours.isEmpty()) SellingUnavailable else
                        SellingRestricted(availableHours)
                }
                else -> SellingUnavailable
            }.exhaustive


    /**
     * Keeps the API's from/until order, parsing each end with BusinessTimeComponent.fromString.
     */
    private fun parseAvailableHour(it: AvailableHour) = SellingAvailableHour(
            BusinessTimeComponent.fromString(it.availableFrom),
            BusinessTimeComponent.fromString(it.availableUntil)
    )
}
