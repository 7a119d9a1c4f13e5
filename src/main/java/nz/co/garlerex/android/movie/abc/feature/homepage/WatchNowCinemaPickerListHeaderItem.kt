package nz.co.garlerex.android.movie.abc.feature.homepage

/**
 * The title row at the top of the cinema picker list.
 */
data class WatchNowCinemaPickerListHeaderItem(val title: String) : WatchNowCinemaPickerListItem()
