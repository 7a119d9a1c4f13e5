/*
 * Home page row for the cinema picker header, holding the header text and a cinema name.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class HomePageCinemaPickerHeaderItem(
    val header: String,
    val cinemaName: String
) : HomePageListItem()
