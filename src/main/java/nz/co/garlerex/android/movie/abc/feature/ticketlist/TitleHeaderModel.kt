/*
 * Factory function named after the interface, so callers write TitleHeaderModel(header); it
 * returns an anonymous implementation.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.feature.header.TitleHeaderModel
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

/** The ticket list's title header: the film's title over the session's details, with no censor rating. */
fun TitleHeaderModel(header: TicketListItemTicketHeader): TitleHeaderModel = object : TitleHeaderModel {
    // Title and subtitle are read once, when the object is made, not on each access.
    override val title: String = header.filmTitle
    override val subtitle: String = header.sessionDetails
    override val censorRating: String? = null
    override val censorRatingCdnUrl: CdnUrl? = null
}
