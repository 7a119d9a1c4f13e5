/*
 * Guava predicate for cinema search text that matches against both the cinema's name and its city.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * Keeps the cinemas whose name or city contains the search text, ignoring case; all cinemas for
 * blank text.
 */
class CinemaTextPredicate(private val text: String?) : Predicate<Cinema> {

    override fun apply(cinema: Cinema): Boolean {
        // The text is trimmed on every apply, so a query of only spaces counts as empty and lets
        // every cinema pass.
        val query = text?.trim()
        if (query.isNullOrEmpty()) return true
        // A null name or city reads as empty. For example, the query "park" matches the city
        // "Parkside".
        return cinema.name.orEmpty().contains(query, true) || cinema.city.orEmpty().contains(query, true)
    }
}
