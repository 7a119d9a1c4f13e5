package nz.co.garlerex.android.movie.abc.feature.filter.services

/**
 * A film could not be added to the member's watch list.
 */
class WatchListFailedAddError : Exception()
