/*
 * Receives a watch list's taps on a film or on its bookmark toggle.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

interface WatchListListener {
    /** The bookmark toggle of a film, with its new state. */
    fun onBookmarkClicked(isChecked: Boolean, filmId: String)
    fun onFilmClicked(filmId: String)
}
