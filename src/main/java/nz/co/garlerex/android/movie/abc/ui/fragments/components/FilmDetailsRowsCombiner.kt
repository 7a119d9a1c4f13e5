package nz.co.garlerex.android.movie.abc.ui.fragments.components

import io.reactivex.functions.BiFunction
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel

/**
 * Puts the film details row first when details hold data; otherwise the rows are returned as they
 * are.
 */
class FilmDetailsRowsCombiner<T1 : Any, T2 : Any, R : Any>: BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        val filmDetails = t1 as FilmDetailsModel
        var rows = t2 as List<Any>

        if (filmDetails is FilmDetailsModel.Data) {
            val filmDetailsRow = listOf(filmDetails)
            rows = filmDetailsRow.plus(rows)
        }

        // Unchecked cast that relies on R being a list type, which is how the caller uses it.
        return rows as R
    }
}
