/*
 * Navigation targets for the watch list, carrying the chosen film's id.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

sealed class WatchlistNavigation {
    class MovieSessionList(val filmId: String) : WatchlistNavigation()
}
