/*
 * Guava predicate that passes a cinema unless its id is in the excluded id array given at
 * construction.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * Drops the cinemas the app is set to hide.
 */
class CinemaNotExcludedPredicate(private val excludedCinemaIds: Array<String>?) : Predicate<Cinema> {

    /**
     * A null array excludes nothing: the ?. call yields null, which is not true, so the cinema
     * passes.
     */
    override fun apply(cinema: Cinema): Boolean =
        excludedCinemaIds?.contains(cinema.id) != true
}
