/*
 * Builds display text from a concession's list of selling hours. It produces either a full list of
 * time ranges or a short "available from" line for the next start after a given time. Both methods
 * first sort the hours with a comparison that also receives the business-day value, so the order
 * can follow that value rather than plain clock order. When nothing usable remains, both fall back
 * to the unavailable string resource.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.DateTimeFormatter
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessTimeComponent

data class SellingRestricted(
    val hours: List<SellingAvailableHour>
) : SellingAvailability() {

    fun getAvailableHoursDisplayText(
        businessDayAdjustment: BusinessTimeComponent,
        stringResources: StringResources
    ): String {
        val orderedHours = hours.sortedWith { a, b ->
            a.compareTo(b, businessDayAdjustment)
        }

        val sb = ArrayList<String>()
        orderedHours.forEach {
            val start = it.from
            val end = it.to

            if (start != null && end != null) {
                sb.add(
                    DateTimeFormatter.formatShortTime(start.toLocalTime()) +
                            " - " +
                            DateTimeFormatter.formatShortTime(end.toLocalTime())
                )
            }
        }
        // If no entry had both ends, including when hours is empty, the unavailable text is shown
        // instead of an empty string.
        return if (sb.isEmpty()) {
            stringResources.getString(R.string.concession_unavailable)
        } else {
            sb.joinToString(separator = "\n")
        }
    }

    /*
    * Short version of available hours: the text is "Available from X", where X is the
    * first start time after the given time.
    * */
    fun getAvailableHoursShortDisplayText(
        time: BusinessTimeComponent,
        businessDayAdjustment: BusinessTimeComponent,
        stringResources: StringResources
    ): String {
        val orderedHours = hours.sortedWith { a, b ->
            a.compareTo(b, businessDayAdjustment)
        }
        val from = orderedHours
            .map { it.from }
            .firstOrNull { it != null && it > time }

        return if (from != null) {
            val displayText = stringResources.getString(R.string.concession_available_from)
            // The resource string acts as a format pattern that receives the formatted start time.
            String.format(displayText, DateTimeFormatter.formatShortTime(from.toLocalTime()))
        } else {
            stringResources.getString(R.string.concession_unavailable)
        }
    }
}
