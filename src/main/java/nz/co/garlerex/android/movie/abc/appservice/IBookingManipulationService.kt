/*
 * Takes the device's copy first and the server's booking, the one filled in, second.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * Fills in what a booking fetched from the server lacks from the copy made on this device.
 */
interface IBookingManipulationService {
    fun tryCopyMissingInfo(localBooking: Booking, booking: Booking)
}
