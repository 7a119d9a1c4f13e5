/*
 * Guava predicate for film search text that matches against the film title only.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Film

/**
 * Keeps the films whose title contains the search text, ignoring case; all films for blank text.
 */
class FilmTextPredicate(private val text: String?) : Predicate<Film> {

    override fun apply(film: Film): Boolean {
        val query = text?.trim()
        // Null text, or text that is empty after trimming, lets every film pass.
        if (query.isNullOrEmpty()) return true
        // Case-insensitive substring match: "star" matches "Lone Star".
        return film.title.contains(query, true)
    }
}
