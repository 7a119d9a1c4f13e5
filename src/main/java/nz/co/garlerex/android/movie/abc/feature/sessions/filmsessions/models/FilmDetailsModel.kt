/*
 * Models the film header of the sessions screen as Data, which carries the film's details and acts
 * as a TitleHeaderModel, or as the Empty object.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models

import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel
import nz.co.garlerex.android.movie.abc.feature.header.TitleHeaderModel
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

sealed class FilmDetailsModel {
    data class Data(
        val filmId: String,
        val people: String,
        val openingDate: String,
        val summary: String,
        val filmDetails: String,
        val isBookmarked: Boolean?,
        val rating: FilmDetailsRatingsModel,
        override val title: String,
        override val subtitle: String = "",
        override val censorRating: String,
        override val censorRatingCdnUrl: CdnUrl?
    ) : FilmDetailsModel(), TitleHeaderModel

    object Empty : FilmDetailsModel()
}
