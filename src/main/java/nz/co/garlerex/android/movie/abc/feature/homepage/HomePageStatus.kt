/*
 * Sealed root for the home page states on the view model's status stream, such as StateError.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

sealed class HomePageStatus
