/*
 * Carries an extended result code with optional ticket types and error text.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class GetTicketsForSessionResponse(
    val responseCode: ExtendedResultCode,
    var tickets: List<TicketTypeMobileApiEntity>? = null,
    var errorDescription: String? = null
)
