/*
 * Contract that the home page list calls when the user taps buttons, films or sessions.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

/**
 * The taps of the home page list.
 */
interface HomePageClickListener {
    fun onChangeCinemaClicked()
    fun onRecommendedFilmClick(film: HomePageFilmViewData)
    fun onRetryClick()
    fun onWatchNowSessionClicked(session: WatchNowSession)
}
