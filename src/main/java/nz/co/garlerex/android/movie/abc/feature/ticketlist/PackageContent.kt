/*
 * Groups the concessions and tickets in a package; either list may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class PackageContent(
        val concessions: List<ChildConcessionItem>?,
        val tickets: List<ChildTicket>?
)
