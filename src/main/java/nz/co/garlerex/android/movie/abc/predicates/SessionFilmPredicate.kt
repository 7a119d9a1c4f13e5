/*
 * Adapts a film predicate to sessions, the film-side counterpart of SessionCinemaPredicate.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session

/**
 * Keeps the sessions whose film passes [filmPredicate]; the film is the session's own or the
 * repository's film of that id.
 */
class SessionFilmPredicate(
    private val filmRepository: FilmRepository,
    private val filmPredicate: Predicate<Film>
) : Predicate<Session> {

    override fun apply(session: Session): Boolean {
        // The session's own film wins over a repository lookup by filmId. A session with neither a
        // film nor an id the repository knows fails without consulting filmPredicate.
        val film: Film = session.film ?: session.filmId?.let { filmRepository.getFilmForId(it) } ?: return false
        return filmPredicate.apply(film)
    }
}
