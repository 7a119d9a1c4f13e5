/*
 * A list row for the home page that carries only a header string.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class HomePageHeaderItem(val header: String) : HomePageListItem()
