package nz.co.garlerex.android.movie.abc.feature.concessions.search

/**
 * What a searchable page suggests under the search box as the user types.
 */
interface ISearchHistorySuggestionService {
    /** The kind of the page's searches in the search history (HistoricalSearchModel.type). */
    val searchType: String

    /** Suggestions for the text typed so far. */
    fun getSuggestions(text: String): List<String>
}
