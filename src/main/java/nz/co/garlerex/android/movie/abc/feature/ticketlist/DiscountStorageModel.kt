/*
 * Maps one discount to a row of the ticket_discounts table. Every constructor parameter has a
 * default, which gives the no-argument constructor ORMLite needs to build rows.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A discount offered on a ticket type, kept with the ticket type's code.
 */
@DatabaseTable(tableName = "ticket_discounts")
data class DiscountStorageModel(
    @DatabaseField var code: String = "",
    @DatabaseField var description: String? = null,
    @DatabaseField var priceToUseInCents: Int = 0,
    @DatabaseField var loyaltyPointsCost: Double = 0.0,
    @DatabaseField var isLoyaltyOnly: Boolean = false,
    @DatabaseField var maxAvailable: Int? = null,
    @DatabaseField var ticketTypeCode: String? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    @DatabaseField(generatedId = true)
    var rowId: Long = 0
}
