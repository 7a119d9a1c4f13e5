/*
 * Guava predicate that asks the FilmCategorizer for a film's list category. It passes every film
 * whose category is anything other than NONE, so uncategorised films drop out of the lists.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer

/**
 * Keeps the films that belong in a film list (now showing, advance sale or coming soon).
 */
class FilmListCategoryValidPredicate(private val filmCategorizer: FilmCategorizer) : Predicate<Film> {

    override fun apply(film: Film): Boolean =
        filmCategorizer.getFilmListCategory(film) != FilmCategorizer.FilmListCategory.NONE
}
