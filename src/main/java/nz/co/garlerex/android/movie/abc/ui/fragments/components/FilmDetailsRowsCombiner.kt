/*
 * Joins the film details with the list rows. When the details are the Data variant they become the
 * first row; otherwise the rows pass through unchanged.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components

import io.reactivex.functions.BiFunction
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel

class FilmDetailsRowsCombiner : BiFunction<FilmDetailsModel, List<Any>, List<Any>> {
    override fun apply(filmDetails: FilmDetailsModel, detailRows: List<Any>): List<Any> {
        var rows = detailRows

        if (filmDetails is FilmDetailsModel.Data) {
            val filmDetailsRow = listOf(filmDetails)
            rows = filmDetailsRow.plus(rows)
        }

        return rows
    }
}
