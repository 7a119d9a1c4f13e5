/*
 * Sealed root for the navigation events that the home page view model emits.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

sealed class HomePageNavigation
