package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

/**
 * A view model for the image view in a film row cell of the sessions view.
 * It holds the film's title, the film image URL that indicates which graphic to show
 * for the cell, and the list of sessions for that film.
 */
data class FilmRowImageViewModel(
    val filmTitle: String,
    val filmImageUrl: CdnUrl,
    val sessions: List<SessionModel>
)
