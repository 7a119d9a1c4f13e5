/*
 * Groups a package's concession and ticket items, and either list may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class PackageContentMobileApiEntity(
        val concessions: List<ChildConcessionItemMobileApiEntity>?,
        val tickets: List<ChildTicketMobileApiEntity>?
)
