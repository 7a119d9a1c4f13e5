/*
 * Holds one cinema row and its session group, made sortable by name.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models

import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionGroup

class CinemaRowModel(
    val cinemaId: String,
    val cinemaName: String,
    val sessionGroup: SessionGroup
) : Comparable<CinemaRowModel> {

    /**
     * Case-sensitive String.compareTo on cinemaName only, so rows with equal names compare as 0.
     */
    override fun compareTo(other: CinemaRowModel) = cinemaName.compareTo(other.cinemaName)
}
