/*
 * Describes one child item inside a concession package, with a quantity and a list of alternate
 * concession items; every field may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ConcessionPackageChildItemEntity(
    val id: String?,
    val alternateItems: List<ConcessionItemEntity>?,
    val description: String?,
    val descriptionAlt: String?,
    val extendedDescription: String?,
    val extendedDescriptionAlt: String?,
    val headOfficeItemCode: String?,
    val packageKey: String?,
    val quantity: Int?
)
