/*
 * Models the cinema header of the sessions screen as either a Data value that also serves as a
 * TitleHeaderModel, or the Empty object.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models

import nz.co.garlerex.android.movie.abc.feature.header.TitleHeaderModel
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

sealed class CinemaDetailsModel {
    data class Data(
        val cinemaId: String,
        val message: String,
        val callVisible: Boolean,
        val messageVisible: Boolean,
        override val title: String
    ) : CinemaDetailsModel(), TitleHeaderModel {
        /**
         * Subtitle and censor rating are fixed blanks and the CDN URL is null, so only the title
         * varies in the header.
         */
        override val subtitle = ""
        override val censorRating: String? = ""
        override val censorRatingCdnUrl: CdnUrl? = null
    }

    object Empty : CinemaDetailsModel()
}
