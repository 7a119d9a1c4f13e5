/*
 * Pairs a search text with its kind. HistoricalSearchService uses the kind to pick the preferences
 * file the text is stored in.
 */
package nz.co.garlerex.android.movie.abc.search

/**
 * A search the user made, kept per kind of search.
 */
data class HistoricalSearchModel(val text: String, val type: String) {

    companion object {
        const val TYPE_CONCESSION = "concession"

        fun buildConcession(text: String) = HistoricalSearchModel(text, TYPE_CONCESSION)
    }
}
