/*
 * An ORMLite row for a stored booking. It holds the booking as JSON plus the columns the booking
 * is found by and its timestamps.
 */
package nz.co.garlerex.android.movie.abc.models.persistent

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import org.joda.time.DateTime

/**
 * A stored booking: the booking as JSON plus the columns it is looked up by.
 */
@DatabaseTable(tableName = "booking_details")
class BookingDetail {
    /**
     * The Vista booking id.
     */
    @DatabaseField(id = true, canBeNull = false)
    var id: String? = null

    @DatabaseField
    var vistaTransactionId: Int = 0

    @DatabaseField(canBeNull = true)
    var loyaltyMemberId: String? = null

    /**
     * A BookingSource value.
     */
    @DatabaseField
    var bookingSource: Int = 0

    /**
     * The whole booking as JSON; the column refuses null.
     */
    @DatabaseField(canBeNull = false)
    var jsonData: String? = null

    /**
     * Joda DateTime values are stored through ORMLite's DATE_TIME type, and both timestamps may be
     * null.
     */
    @DatabaseField(dataType = DataType.DATE_TIME, canBeNull = true)
    var createdOn: DateTime? = null

    @DatabaseField(dataType = DataType.DATE_TIME, canBeNull = true)
    var modifiedOn: DateTime? = null

    /**
     * Stored beside the JSON and false by default.
     */
    @DatabaseField
    var updated: Boolean = false
}
