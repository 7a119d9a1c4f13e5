/*
 * Guava Predicate that asks FilmCategorizer for a film's list category and passes that category to
 * a supplied matcher. The companion supplies two ready-made matchers for filtering film lists.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer
import nz.co.garlerex.android.movie.abc.ui.utils.FilmCategorizer.FilmListCategory

class FilmFilterCategoryPredicate(private val filmCategorizer: FilmCategorizer,
                                  private val matcherFunc: (FilmListCategory) -> Boolean) : Predicate<Film> {

    override fun apply(film: Film): Boolean {
        // The film is categorized with false as the second categorizer argument.
        return matcherFunc.invoke(filmCategorizer.getFilmListCategory(film, false))
    }

    companion object {
        /**
         * COMING_SOON accepts advance-sale films as well. For example, an ADVANCE_SALE film passes
         * COMING_SOON but fails NOW_SHOWING.
         */
        private val COMING_SOON_CATEGORIES = arrayOf(FilmListCategory.COMING_SOON, FilmListCategory.ADVANCE_SALE)
        val COMING_SOON: (FilmListCategory) -> Boolean = {
            COMING_SOON_CATEGORIES.contains(it)
        }

        val NOW_SHOWING: (FilmListCategory) -> Boolean = {
            it == FilmListCategory.NOW_SHOWING
        }
    }
}
