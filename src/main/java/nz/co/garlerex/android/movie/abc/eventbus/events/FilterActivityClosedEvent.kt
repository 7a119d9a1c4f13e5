package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * Event triggered when FilterActivity is closed
 * @param cinemaOrSiteGroupChanged true if the favorite/selected site group cinemas has been changed
 * @param attributeFilterChanged true if the filter attributes has been changed
 * @param filmSortingChanged true if the film sort order has been changed, false otherwise
 */
data class FilterActivityClosedEvent(val cinemaOrSiteGroupChanged: Boolean,
                                     val attributeFilterChanged: Boolean,
                                     val filmSortingChanged: Boolean)
