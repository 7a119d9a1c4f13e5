package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * The cinemas the user filters by changed.
 */
class FilterCinemasChangedEvent
