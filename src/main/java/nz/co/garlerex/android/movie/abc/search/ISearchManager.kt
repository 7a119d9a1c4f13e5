/*
 * Contract for the single toolbar search box that searchable pages share. Pages set its text, hint
 * and offered items through it and hear user actions through one ISearchCallbacks.
 */
package nz.co.garlerex.android.movie.abc.search

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem

/**
 * The search box of the toolbar, shared by the pages that can be searched.
 */
interface ISearchManager {

    /**
     * Holds the search text; it changes whenever the user edits it.
     */
    val queryChangedEvent: ObservableField<String>

    fun getSearchText(): String

    /**
     * In SearchManager an unchanged text is ignored; a new one updates the box, queryChangedEvent
     * and the event bus.
     */
    fun setSearchText(text: String)

    /**
     * Sets the text and the hint a page starts with.
     */
    fun setSearchState(text: String?, hint: String)

    /**
     * Shows the items under the search box.
     */
    fun setSearchItemsAndShow(items: List<SearchItem>)

    /**
     * Shows the page's earlier searches that contain the text, then the suggestions for it.
     */
    fun showHistoricalAndSuggestionItems(suggestionService: ISearchHistorySuggestionService, historicalSearchService: IHistoricalSearchService)

    /**
     * Stops offering the items without forgetting them.
     */
    fun hideHistoricalAndSuggestionItems()

    /**
     * In SearchManager the visibility is remembered and applied to any menu item attached later.
     */
    fun enableSearchMenuItem()

    fun disableSearchMenuItem()

    fun setListener(listener: ISearchCallbacks)

    /**
     * SearchManager holds only one listener, so this clears it.
     */
    fun removeAllListeners()
}
