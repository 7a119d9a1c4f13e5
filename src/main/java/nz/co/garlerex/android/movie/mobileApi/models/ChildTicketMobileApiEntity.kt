package nz.co.garlerex.android.movie.mobileApi.models

/**
 * A ticket that comes with a package ticket.
 */
data class ChildTicketMobileApiEntity(
    val description: String?,
    val descriptionAlt: String?,
    val ticketTypeCode: String?,
    val quantity: String?
)
