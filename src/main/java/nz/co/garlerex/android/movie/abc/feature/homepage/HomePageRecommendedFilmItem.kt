/*
 * A list row that wraps a single recommended film's view data.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class HomePageRecommendedFilmItem(
    val film: HomePageFilmViewData
) : HomePageListItem()
