package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * The text in the search box changed.
 */
data class SearchTextChangedEvent(val text: String)
