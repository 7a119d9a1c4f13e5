/*
 * Header row contract with two setup overloads: one from a film row with its details and a cinema
 * id, and one from a cinema row with a film id. This lets one header type serve both film and
 * cinema lists. shareVisible governs the share action reached through onShareTap.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models

import nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaRowModel
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowModel
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

/**
 * The header of a film's (or a cinema's) group of sessions in a session list.
 */
interface SessionHeaderRowViewModel {
    val title: String
    val censorRating: String
    val censorRatingUrl: CdnUrl?
    val details: String
    val advancedSalesMessage: String
    val sessionGroup: SessionGroup
    val shareVisible: Boolean
    val filmId: String
    val cinemaId: String

    fun setup(filmRowModel: FilmRowModel, filmDetails: String, cinemaId: String)
    fun setup(cinemaRowModel: CinemaRowModel, filmId: String)
    fun onShareTap()
}
