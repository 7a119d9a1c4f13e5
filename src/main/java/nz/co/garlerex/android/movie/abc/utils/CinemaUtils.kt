/*
 * Tells whether a cinema id is among the user's favourites; a null id or a null favourite list
 * counts as not favourite.
 */
package nz.co.garlerex.android.movie.abc.utils

import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings

object CinemaUtils {

    fun isFavourite(userSettings: UserSettings, cinemaId: String?): Boolean =
        cinemaId != null && userSettings.favouriteCinemas.orEmpty().contains(cinemaId)
}
