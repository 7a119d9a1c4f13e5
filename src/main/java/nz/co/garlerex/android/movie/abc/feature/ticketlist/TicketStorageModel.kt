/*
 * One stored ticket, whose app-supplied id is the primary key; orderId is indexed, and
 * clearTicketsForOrder deletes by it. Prices are in cents, so 1250 is 12.50.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "tickets")
data class TicketStorageModel(
    @DatabaseField(id = true) var id: String = "",
    @DatabaseField var ticketTypeCode: String = "",
    @DatabaseField var priceInCents: Int = 0,
    @DatabaseField var barcode: String? = null,
    @DatabaseField var dealDefinitionId: String? = null,
    @DatabaseField(index = true) var orderId: String = "",
    @DatabaseField var pin: String? = null,
    @DatabaseField var savedInCents: Int? = null
)
