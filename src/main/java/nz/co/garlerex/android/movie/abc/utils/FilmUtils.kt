/*
 * Formats film run time and genre for display and gathers a film's attribute short names; missing
 * parts are left out rather than shown blank.
 */
package nz.co.garlerex.android.movie.abc.utils

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Film

object FilmUtils {

    fun getRunTimeFormatted(film: Film, stringResources: StringResources): String =
        getRunTimeFormatted(film.runTime, stringResources)

    /**
     * "125 mins" for 125; empty when the run time is unknown or not positive.
     */
    fun getRunTimeFormatted(runTimeMinutes: Int?, stringResources: StringResources): String =
        if (runTimeMinutes == null || runTimeMinutes <= 0) ""
        else stringResources.getString(R.string.film_runtime_minutes, runTimeMinutes)

    /**
     * Run time and genre as one line; either part may be missing.
     */
    fun getDetails(runTime: String?, genre: String?, stringResources: StringResources): String =
        when {
            // Example: no run time and genre Drama gives Drama; with both missing the result is an
            // empty string.
            runTime.isNullOrEmpty() -> genre.orEmpty()
            genre.isNullOrEmpty() -> runTime
            else -> stringResources.getString(R.string.film_details_format, runTime, genre)
        }

    /**
     * Every attribute short name the film carries at any cinema, each once.
     */
    fun getAttributeShortNamesForFilm(film: Film): Array<String> =
        film.cinemaAttributeLinks.flatMap { it.attributeShortNames.asIterable() }.distinct().toTypedArray()
}
