/*
 * Three singleton modes, sealed so a when over them can be exhaustive.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

sealed class StartupCinemaSelectionMode {
    object Disabled: StartupCinemaSelectionMode()
    object Once: StartupCinemaSelectionMode()
    object Always: StartupCinemaSelectionMode()
}
