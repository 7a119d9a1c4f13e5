/*
 * Reads bookings left in a legacy private preferences file and clears that file. A caller reads
 * with convertSmudgeBookings, keeps the result elsewhere, then calls deleteSmudgeBookings, because
 * after the delete the read returns an empty list.
 */
package nz.co.garlerex.android.movie.abc.db.booking

import android.content.Context
import android.content.SharedPreferences
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingSource
import unnamed.JsonUtils

/**
 * Reads the bookings that earlier versions of the app kept in their own preferences file (JSON
 * array of bookings under one key), so they can move into the bookings database.
 */
class BookingConverter @Inject constructor(private val contextProvider: IContextProvider) {

    /**
     * Looked up on every access from the application context; the platform keeps one instance per
     * file name, so repeated lookups are cheap.
     */
    private val preferences: SharedPreferences
        get() = contextProvider.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The old bookings; with fromLocalDevice they are marked as made on this device. Empty when
     * there are none.
     */
    fun convertSmudgeBookings(fromLocalDevice: Boolean): List<Booking> {
        val json = preferences.getString(KEY_BOOKINGS, null) ?: return emptyList()
        val bookings = JsonUtils.fromJson(json, Array<Booking>::class.java).toList()
        // Overwrites whatever bookingSource the JSON held; with fromLocalDevice false the parsed
        // values stay.
        if (fromLocalDevice) bookings.forEach { it.bookingSource = BookingSource.LocalDevice.value }
        return bookings
    }

    fun deleteSmudgeBookings() {
        preferences.edit().remove(KEY_BOOKINGS).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "nz.co.garlerex.android.movie.abc.db.booking.SmudgeBookings"
        const val KEY_BOOKINGS = "bookings"
    }
}
