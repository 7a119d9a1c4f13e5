package nz.co.garlerex.android.movie.abc.feature.homepage

import unnamed.ro2
import unnamed.se2

internal interface WatchNowCinemaPickerViewModel {

    fun initialize()
    /**
     * Selecting a cinema is reported back through the view model rather than handled in the view.
     */
    fun onCinemaClicked(cinema: CinemaPickerViewData)
    fun setSearchQuery(query: String)

    fun isLoading(): se2<Boolean>
    fun getError(): se2<String>
    fun getSiteGroupsView(): se2<List<CinemaPickerSiteGroupViewData>>
    /**
     * Dismissal is exposed as a separate stream from the other state.
     */
    fun getDismissEvent(): se2<ro2>
}
