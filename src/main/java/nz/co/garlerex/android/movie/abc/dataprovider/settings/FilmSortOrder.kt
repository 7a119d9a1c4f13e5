/*
 * Film list orders, used by the home page sort setting. VistaSettings parses that setting itself
 * and falls back to SEQUENCE.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

enum class FilmSortOrder {
    SEQUENCE, ALPHA_A_Z, ALPHA_Z_A, RELEASE_DATE_NEWEST_FIRST;

    companion object {
        /**
         * Matching ignores case; null or unknown input yields defaultValue.
         */
        fun parse(value: String?, defaultValue: FilmSortOrder?): FilmSortOrder? =
            values().firstOrNull { it.name == value?.uppercase(Locale.ENGLISH) } ?: defaultValue
    }
}
