/*
 * Sets out the cinema picker's contract. The view sends input through initialize, onCinemaClicked
 * and setSearchQuery, and observes the loading, error, site-group list and dismiss streams as
 * RxJava Observables.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage
import io.reactivex.Observable


internal interface WatchNowCinemaPickerViewModel {

    fun initialize()
    fun onCinemaClicked(cinema: CinemaPickerViewData)
    fun setSearchQuery(query: String)

    fun isLoading(): Observable<Boolean>
    fun getError(): Observable<String>
    fun getSiteGroupsView(): Observable<List<CinemaPickerSiteGroupViewData>>
    fun getDismissEvent(): Observable<Unit>
}
