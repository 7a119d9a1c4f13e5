/*
 * Listener a page registers through ISearchManager.setListener; SearchManager calls it for expand,
 * collapse, suggestion taps and submits.
 */
package nz.co.garlerex.android.movie.abc.search

import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem

/**
 * What the page that owns the search box hears from it.
 */
interface ISearchCallbacks {

    fun onSearchOpen()

    fun onSearchClosed()

    fun onSearchItemClick(searchItem: SearchItem)

    fun onUserSearchSubmitted(userSearch: String)
}
