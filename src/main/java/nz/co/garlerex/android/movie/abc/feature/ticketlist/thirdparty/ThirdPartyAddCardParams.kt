/*
 * Carries the ticket name, ticket type code and optional loyalty id for the add-card screen.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

data class ThirdPartyAddCardParams(
    val ticketName: String,
    val ticketTypeCode: String,
    val loyaltyRecognitionId: String?
)
