package nz.co.garlerex.android.movie.abc.dataprovider.data

/**
 * A data holder was read before its data was loaded.
 */
class NoDataAvailableException(message: String = "No data available") : RuntimeException(message)
