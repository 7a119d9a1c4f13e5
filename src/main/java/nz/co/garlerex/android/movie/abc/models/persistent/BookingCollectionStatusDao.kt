/*
 * ORMLite row in booking_collection_statuses that remembers, per booking, whether it was
 * dismissed, its optional pick-up number and its cinema.
 */
package nz.co.garlerex.android.movie.abc.models.persistent

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "booking_collection_statuses")
class BookingCollectionStatusDao {
    /**
     * Primary key, and lateinit, so it must be assigned before the row is saved or read.
     */
    @DatabaseField(id = true, canBeNull = false)
    lateinit var bookingId: String

    @DatabaseField
    var dismissed = false

    @DatabaseField(canBeNull = true)
    var pickUpNumber: String? = null

    @DatabaseField(canBeNull = false)
    var cinemaId: String = ""
}
