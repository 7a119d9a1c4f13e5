package nz.co.garlerex.android.movie.abc.feature.homepage

/**
 * Models a Site Group header list item for the cinema picker RecyclerView
 */
data class WatchNowCinemaPickerSiteGroupHeaderItem(
    val siteGroupName: String
) : WatchNowCinemaPickerListItem()
