/*
 * Holds the film ids of a watch list; the list and each id may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

/**
 * The films on the member's watch list.
 */
data class WatchListResponse(val watchlist: List<Item>?) {
    data class Item(val filmId: String?)
}
