/*
 * Holds one film row and its session group, sortable by film title.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models

import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionGroup
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

class FilmRowModel(
    val filmId: String,
    val imageUrl: CdnUrl,
    val filmTitle: String,
    val rating: String?,
    val runtime: Int?,
    val advancedSalesMessage: String,
    val sessionGroup: SessionGroup
) : Comparable<FilmRowModel> {

    /**
     * Case-sensitive compare of filmTitle only, so two films with the same title compare as 0.
     */
    override fun compareTo(other: FilmRowModel) = filmTitle.compareTo(other.filmTitle)
}
