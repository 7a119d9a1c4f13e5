package nz.co.garlerex.android.movie.abc.utils

/**
 * The barcode scanner could not be started.
 */
class OpenBarcodeScanException : Exception("The barcode scanner could not be opened")
