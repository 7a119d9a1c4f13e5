package nz.co.garlerex.android.movie.abc.feature.filter.services

/**
 * A film could not be removed from the member's watch list.
 */
class WatchListFailedRemoveError : Exception()
