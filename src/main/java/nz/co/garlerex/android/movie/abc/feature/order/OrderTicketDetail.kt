/*
 * Carries one ticket's price, codes and optional fee and saving amounts in cents; both order
 * mappers build it.
 */
package nz.co.garlerex.android.movie.abc.feature.order

data class OrderTicketDetail(
        val id: String,
        val priceInCents: Int,
        val barcode: String?,
        val dealDefinitionId: String?,
        val ticketTypeCode: String,
        val loyaltyRecognitionId: String?,
        val bookingFeeInCents: Int?,
        val savedInCents: Int?
)
