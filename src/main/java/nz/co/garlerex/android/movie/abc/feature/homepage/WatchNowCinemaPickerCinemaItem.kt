/*
 * Wraps one cinema's view data as a row in the picker list.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class WatchNowCinemaPickerCinemaItem(
    val cinema: CinemaPickerViewData
) : WatchNowCinemaPickerListItem()
