/*
 * Contract between the home page screen and its view model. Rx observables carry the status,
 * advertisements, an optional cinema name, sessions, button title, films and navigation out to the
 * screen. The refresh and on...Clicked methods carry user actions in.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import com.google.common.base.Optional
import io.reactivex.Observable

interface HomePageViewModel {
    val status: Observable<HomePageStatus>
    val advertisements: Observable<List<Advertisement>>
    val cinemaName: Observable<Optional<String>>
    val watchNowSessions: Observable<List<WatchNowSession>>
    val watchMoreButtonTitle: Observable<String>
    val recommendedFilms: Observable<List<HomePageFilmViewData>>
    val navigation: Observable<HomePageNavigation>
    fun initialize()
    fun refresh()
    fun clearDisposable()
    fun onRecommendedFilmsFooterClicked()
    fun onWatchNowSessionClicked(session: WatchNowSession)
    fun onRecommendedFilmClicked(film: HomePageFilmViewData)
    fun onWatchNowCinemaPickerClicked()
}
