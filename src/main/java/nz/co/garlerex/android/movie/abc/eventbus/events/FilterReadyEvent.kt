package nz.co.garlerex.android.movie.abc.eventbus.events

/**
 * The cinema filter is set up, so lists that depend on it can load.
 */
class FilterReadyEvent
