/*
 * Sealed root type for home page list rows, such as the header, retry and watch-now items.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

sealed class HomePageListItem
