/*
 * Contract for a per-kind store of recent search texts, read by
 * SearchManager.showHistoricalAndSuggestionItems to build the list under the box.
 */
package nz.co.garlerex.android.movie.abc.search

interface IHistoricalSearchService {

    /**
     * Keeps the search as the most recent of its kind.
     */
    fun addHistoricalSearch(search: HistoricalSearchModel)

    /**
     * The searches of one kind, most recent first.
     */
    fun getHistoricalSearches(type: String): List<HistoricalSearchModel>
}
