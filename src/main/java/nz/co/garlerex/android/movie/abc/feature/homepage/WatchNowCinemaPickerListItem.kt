package nz.co.garlerex.android.movie.abc.feature.homepage

/**
 * Models the containers of the cinema picker RecyclerView
 */
sealed class WatchNowCinemaPickerListItem
