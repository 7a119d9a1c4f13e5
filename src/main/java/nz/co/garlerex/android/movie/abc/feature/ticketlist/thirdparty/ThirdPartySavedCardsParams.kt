/*
 * Bundles the ticket name, its ticket type code, an optional loyaltyRecognitionId and the saved
 * cards to offer for that ticket.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import nz.co.garlerex.android.movie.abc.feature.ticketlist.ThirdPartySavedCardViewData

data class ThirdPartySavedCardsParams(
        val ticketName: String,
        val ticketTypeCode: String,
        val loyaltyRecognitionId: String?,
        val savedCards: List<ThirdPartySavedCardViewData>)
