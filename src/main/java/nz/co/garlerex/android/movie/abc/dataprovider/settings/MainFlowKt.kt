/*
 * Maps each MainFlow one-to-one to a MainRootDestination. Because the when is used as an
 * expression over a sealed class, adding a MainFlow subclass requires a new branch here.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import nz.co.garlerex.android.movie.abc.feature.splash.MainRootDestination
import nz.co.garlerex.android.movie.abc.utils.exhaustive

fun MainFlow.toMainRootDestination(): MainRootDestination {
    return when (this) {
        MainFlow.Home -> MainRootDestination.HomePage
        MainFlow.Movies -> MainRootDestination.MovieList
        MainFlow.Cinemas -> MainRootDestination.CinemaList
        MainFlow.Food -> MainRootDestination.FoodPage
    }.exhaustive
}
