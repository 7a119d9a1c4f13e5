package nz.co.garlerex.android.movie.mobileApi.models

/**
 * A concession that comes with a package ticket.
 */
data class ChildConcessionItemMobileApiEntity(
    val id: String?,
    val headOfficeItemCode: String?,
    val description: String?,
    val descriptionAlt: String?,
    val extendedDescription: String?,
    val extendedDescriptionAlt: String?,
    val quantity: Int?
)
