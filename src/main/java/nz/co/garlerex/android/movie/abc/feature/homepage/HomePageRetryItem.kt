/*
 * A list row with a message, where showRetry decides whether a retry button appears.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class HomePageRetryItem(val message: String, val showRetry: Boolean) : HomePageListItem()
