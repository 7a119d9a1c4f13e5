/*
 * Contract for one collection state per booking and cinema pair; VistaModule gives every caller
 * one shared BookingCollectionStatusStorageImpl.
 */
package nz.co.garlerex.android.movie.abc.db

import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus

/**
 * The collection state of each booking of a cinema: the pick-up number and whether its notice was
 * dismissed.
 */
interface BookingCollectionStatusStorage {

    fun load(bookingId: String, cinemaId: String): BookingCollectionStatus?

    fun remove(bookingId: String, cinemaId: String)

    fun store(status: BookingCollectionStatus)
}
