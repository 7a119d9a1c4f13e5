/*
 * Four singleton flows, each carrying a lowercase rawValue. fromString lowercases its input with
 * Locale.ENGLISH and matches it against those values, so "HOME" gives Home. Null or unknown text
 * gives null.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

sealed class MainFlow(val rawValue: String) {
    object Movies: MainFlow("movies")
    object Cinemas: MainFlow("cinemas")
    object Home: MainFlow("home")
    object Food: MainFlow("food")

    companion object {
        fun fromString(value: String?): MainFlow? {
            return when(value?.lowercase(Locale.ENGLISH)) {
                Movies.rawValue -> Movies
                Cinemas.rawValue -> Cinemas
                Home.rawValue -> Home
                Food.rawValue -> Food
                else -> null
            }
        }
    }
}
