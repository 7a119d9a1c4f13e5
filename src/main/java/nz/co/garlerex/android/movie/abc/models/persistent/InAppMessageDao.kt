/*
 * ORMLite row in in_app_messages keyed by message id, keeping an optional end time, a dismissed
 * flag, the message body as raw JSON text and a version string.
 */
package nz.co.garlerex.android.movie.abc.models.persistent

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import org.joda.time.DateTime

@DatabaseTable(tableName = "in_app_messages")
class InAppMessageDao {
    @DatabaseField(id = true, canBeNull = false)
    lateinit var id: String

    /**
     * Persisted through ORMLite's Joda DateTime type and left null when no end time is set.
     */
    @DatabaseField(dataType = DataType.DATE_TIME)
    var effectiveTo: DateTime? = null

    @DatabaseField
    var dismissed: Boolean = false

    @DatabaseField
    var jsonData: String? = null

    @DatabaseField
    var version: String? = null
}
