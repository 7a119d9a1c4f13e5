/*
 * Builds the loyalty points label for a ticket, shown only for a positive total when the
 * membership message is enabled.
 */
package nz.co.garlerex.android.movie.abc.utils

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper

object TicketsUtils {
    fun getTicketLoyaltyPointsDisplay(
            totalPoints: Double?,
            showLoyaltyMembershipMessage: Boolean,
            stringResources: StringResources,
            numberFormatHelper: NumberFormatHelper,
            addPlusPrefix: Boolean = false
    ): String? {
        // Totals of zero or less, including a null total passed through orZero, yield no label.
        if (totalPoints.orZero() <= 0) return null

        val formattedPointOutput = numberFormatHelper.formatPointsValue(totalPoints.orZero())
        return if (showLoyaltyMembershipMessage) {
            val recognitionText = stringResources.getString(R.string.loyalty_recognition_points)
            // For example, with addPlusPrefix the label reads "+ " followed by the formatted
            // points and the recognition text; without it, the "+ " is omitted.
            if (addPlusPrefix) "+ ${formattedPointOutput} $recognitionText" else "$formattedPointOutput $recognitionText"
        } else {
            null
        }
    }
}
