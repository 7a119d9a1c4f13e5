package nz.co.garlerex.android.movie.abc.feature.homepage

import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import unnamed.hf1
import unnamed.se2

interface HomePageViewModel {
    /**
     * Each stream feeds one section of the home page; initialize is expected before observing
     * them.
     */
    val status: se2<HomePageStatus>
    val advertisements: se2<List<Advertisement>>
    val cinemaName: se2<hf1<String>>
    val watchNowSessions: se2<List<WatchNowSession>>
    val watchMoreButtonTitle: se2<String>
    val recommendedFilms: se2<List<HomePageFilmViewData>>
    val navigation: se2<HomePageNavigation>
    fun initialize()
    fun refresh()
    /**
     * Releases subscriptions held by the model; call when the screen goes away to avoid leaks.
     */
    fun clearDisposable()
    fun onRecommendedFilmsFooterClicked()
    fun onWatchNowSessionClicked(session: WatchNowSession)
    fun onRecommendedFilmClicked(film: HomePageFilmViewData)
    fun onWatchNowCinemaPickerClicked()
}
