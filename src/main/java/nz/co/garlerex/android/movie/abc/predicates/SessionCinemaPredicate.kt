/*
 * Adapts a cinema predicate to sessions by finding each session's cinema first and then asking the
 * wrapped predicate.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Session

/**
 * Keeps the sessions whose cinema passes [cinemaPredicate].
 */
class SessionCinemaPredicate(
    private val cinemaData: CinemaData,
    private val cinemaPredicate: Predicate<Cinema>
) : Predicate<Session> {

    override fun apply(session: Session): Boolean {
        // The session's own cinema is used first; only then is cinemaId looked up in cinemaData. A
        // session with neither, or with an id that finds no cinema, fails.
        val cinema = session.cinema ?: session.cinemaId?.let { cinemaData.getCinemaForId(it) } ?: return false
        return cinemaPredicate.apply(cinema)
    }
}
