/*
 * Maps booking sources to the ints that Booking and BookingDetail store.
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * Where a stored booking came from; [value] is what BookingDetail stores.
 */
enum class BookingSource(val value: Int) {
    Server(0),
    LocalDevice(1)
}
