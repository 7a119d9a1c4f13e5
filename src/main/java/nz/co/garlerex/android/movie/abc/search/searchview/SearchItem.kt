package nz.co.garlerex.android.movie.abc.search.searchview

/**
 * A line offered under the search box: an earlier search or a suggestion.
 */
data class SearchItem(val text: CharSequence)
