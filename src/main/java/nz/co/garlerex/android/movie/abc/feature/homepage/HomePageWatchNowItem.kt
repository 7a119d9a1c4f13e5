/*
 * A list row that holds all of the watch-now sessions as one list.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class HomePageWatchNowItem(val sessions: List<WatchNowSession>) : HomePageListItem()
