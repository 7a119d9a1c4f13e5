/*
 * Immutable value record for a child concession item with a required id, optional codes and
 * descriptions, and a nullable quantity.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class ChildConcessionItem (
        val id: String,
        val headOfficeItemCode: String?,
        val description: String?,
        val descriptionAlt: String?,
        val extendedDescription: String?,
        val extendedDescriptionAlt: String?,
        val quantity: Int?)
