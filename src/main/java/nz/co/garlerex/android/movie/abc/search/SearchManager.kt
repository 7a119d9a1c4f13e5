/*
 * Keeps the toolbar search box's state in a singleton so it outlives menu rebuilds. Attach binds a
 * menu item's SearchView and pushes the saved hint, text, visibility and items into it; detach
 * drops it. Every setter updates the fields first and touches the SearchView only while one is
 * attached. Typed text flows from the SearchView listener into setSearchText, which fans it out to
 * queryChangedEvent and the event bus. Items are offered through the SearchView's own suggestions
 * list, rebuilt as a MatrixCursor on each change. One ISearchCallbacks listener hears expand,
 * collapse, submit and suggestion taps.
 */
package nz.co.garlerex.android.movie.abc.search

import android.app.SearchManager.SUGGEST_COLUMN_TEXT_1
import android.database.MatrixCursor
import android.provider.BaseColumns
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.databinding.ObservableField
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem

/**
 * Keeps the search text, hint and offered items of the toolbar's search box, and drives the
 * SearchView of the menu item the toolbar attaches. Every change of the text is posted as a
 * SearchTextChangedEvent and set on [queryChangedEvent].
 */
@Singleton
class SearchManager @Inject constructor(private val bus: BusInterface) : ISearchManager {

    /**
     * This is the data binding ObservableField, not the app's equals-checking subclass;
     * setSearchText already drops equal texts before setting it.
     */
    override val queryChangedEvent = ObservableField<String>()

    private var searchText = ""
    private var hint = ""
    /**
     * Kept even while hidden, so a later attach can offer them again.
     */
    private var items: List<SearchItem> = emptyList()
    private var itemsShown = false
    /**
     * Remembered so a menu item attached later gets the same visibility.
     */
    private var menuItemEnabled = true
    private var listener: ISearchCallbacks? = null
    /**
     * Null between detach and attach, during which all SearchView updates are skipped.
     */
    private var menuItem: MenuItem? = null

    override fun getSearchText(): String = searchText

    override fun setSearchText(text: String) {
        // The early return also ends re-entry: setQuery fires onQueryTextChange, which calls back
        // here with the text already stored.
        if (text == searchText) return
        // Stored before setQuery, so that re-entrant call finds the text equal and returns.
        searchText = text
        // Skipped when the box already shows the text, which is the case when the user typed it.
        searchView()?.takeIf { it.query.toString() != text }?.setQuery(text, false)
        queryChangedEvent.set(text)
        bus.post(SearchTextChangedEvent(text))
    }

    override fun setSearchState(text: String?, hint: String) {
        // Set before the text, so the box has the page's hint once listeners hear the starting
        // text.
        this.hint = hint
        searchView()?.queryHint = hint
        // A null text becomes empty, and listeners are told only if it differs from the current
        // text.
        setSearchText(text.orEmpty())
    }

    override fun setSearchItemsAndShow(items: List<SearchItem>) {
        this.items = items
        itemsShown = true
        showItems()
    }

    override fun showHistoricalAndSuggestionItems(
        suggestionService: ISearchHistorySuggestionService,
        historicalSearchService: IHistoricalSearchService
    ) {
        val historical = historicalSearchService.getHistoricalSearches(suggestionService.searchType)
            .map { it.text }
            .filter { it.contains(searchText, ignoreCase = true) }
        // No suggestions are requested for blank text.
        val suggestions = if (searchText.isBlank()) emptyList() else suggestionService.getSuggestions(searchText)
        // Historical items come first and duplicates are dropped ignoring case, keeping the first.
        // Example: historical [Popcorn] and suggestions [popcorn, Pop drink] give Popcorn, Pop
        // drink.
        setSearchItemsAndShow((historical + suggestions).distinctBy { it.lowercase() }.map { SearchItem(it) })
    }

    override fun hideHistoricalAndSuggestionItems() {
        itemsShown = false
        showItems()
    }

    override fun enableSearchMenuItem() {
        menuItemEnabled = true
        menuItem?.isVisible = true
    }

    override fun disableSearchMenuItem() {
        menuItemEnabled = false
        menuItem?.isVisible = false
    }

    override fun setListener(listener: ISearchCallbacks) {
        this.listener = listener
    }

    override fun removeAllListeners() {
        listener = null
    }

    /**
     * Binds the search menu item of the toolbar, whose action view is a SearchView.
     */
    fun attach(menuItem: MenuItem) {
        this.menuItem = menuItem
        menuItem.isVisible = menuItemEnabled
        // The menu item's action view must be a SearchView; this cast throws otherwise.
        val searchView = menuItem.actionView as SearchView
        searchView.queryHint = hint
        searchView.setQuery(searchText, false)
        // Starts with no cursor and maps SUGGEST_COLUMN_TEXT_1 to text1; showItems supplies the
        // cursors.
        searchView.suggestionsAdapter = SimpleCursorAdapter(
            searchView.context, android.R.layout.simple_list_item_1, null,
            arrayOf(SUGGEST_COLUMN_TEXT_1), intArrayOf(android.R.id.text1), 0
        )
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                setSearchText(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // The submitted text is handed to the listener only; searchText already holds it
                // from onQueryTextChange.
                listener?.onUserSearchSubmitted(query)
                return true
            }
        })
        searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            // Returning false leaves selection to the SearchView's default handling.
            override fun onSuggestionSelect(position: Int) = false

            override fun onSuggestionClick(position: Int): Boolean {
                // Cursor rows are written in the order of items, so the position indexes items
                // directly; getOrNull ignores a position past the end.
                items.getOrNull(position)?.let { listener?.onSearchItemClick(it) }
                return true
            }
        })
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                listener?.onSearchOpen()
                // Returning true lets the expand or collapse go ahead.
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                listener?.onSearchClosed()
                return true
            }
        })
        // Offers the stored items at once, or clears the list if they are hidden.
        showItems()
    }

    /**
     * Forgets the menu item when the toolbar's menu goes away.
     */
    fun detach() {
        menuItem = null
    }

    private fun searchView(): SearchView? = menuItem?.actionView as? SearchView

    private fun showItems() {
        // Without an attached SearchView nothing is drawn; the fields keep the state for the next
        // attach.
        val adapter = searchView()?.suggestionsAdapter ?: return
        // CursorAdapter requires the _id column, filled here with each item's index.
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SUGGEST_COLUMN_TEXT_1))
        // When items are hidden the cursor stays empty, which clears the list.
        if (itemsShown) items.forEachIndexed { index, item -> cursor.addRow(arrayOf(index, item.text.toString())) }
        // changeCursor also closes the previous cursor.
        adapter.changeCursor(cursor)
    }
}
