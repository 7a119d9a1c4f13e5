/*
 * Persists one ticket type per row of the ticket_types table through ORMLite. Every text field has
 * a non-null default except the optional barcode, membership and loyalty id text, and
 * displaySequence defaults to -1. sessionId is indexed for lookups by session. rowId is generated
 * by the database rather than passed to the constructor. The subscription id list has no column
 * type of its own, so the nested persister writes it as comma-joined text and reads it back into
 * integers.
 */
package unnamed

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.field.types.StringType
import com.j256.ormlite.table.DatabaseTable

/**
 * A session's ticket type as the app stores it between launches; displaySequence keeps the
 * server's order.
 */
@DatabaseTable(tableName = "ticket_types")
data class TicketTypeModel(
    @DatabaseField var ticketTypeCode: String = "",
    @DatabaseField var areaCategoryCode: String = "",
    @DatabaseField var description: String = "",
    @DatabaseField var isPackageTicket: Boolean = false,
    @DatabaseField var isRedemptionTicket: Boolean = false,
    @DatabaseField var isComplimentaryTicket: Boolean = false,
    @DatabaseField var priceInCents: Long = 0,
    @DatabaseField var thirdPartyMembershipName: String? = null,
    @DatabaseField var isThirdPartyMemberTicket: Boolean = false,
    @DatabaseField var surchargeAmount: Long = 0,
    @DatabaseField var isAvailableForLoyaltyMembersOnly: Boolean = false,
    @DatabaseField var isAvailableAsLoyaltyRecognitionOnly: Boolean = false,
    @DatabaseField var loyaltyRecognitionId: String? = null,
    @DatabaseField var loyaltyBalanceTypeId: String? = null,
    @DatabaseField var loyaltyQuantityAvailable: Long = 0,
    @DatabaseField var loyaltyPointsCost: Double = 0.0,
    @DatabaseField var quantityAvailablePerOrder: Int = 0,
    @DatabaseField var optionalBarcode: String? = null,
    @DatabaseField var optionalBarcodePin: String? = null,
    @DatabaseField var bookingFeeOverridePriceCents: Int = 0,
    @DatabaseField(index = true) var sessionId: String = "",
    @DatabaseField var cinemaId: String = "",
    @DatabaseField var displaySequence: Int = -1,
    @DatabaseField var showToNonLoyaltyMembers: Boolean = false,
    @DatabaseField var bookingFeePriceInCents: Int = 0,
    @DatabaseField var isSubscriptionTicket: Boolean = false,
    @DatabaseField(persisterClass = IntListPersister::class) var subscriptionIds: List<Int> = emptyList()
) {
    // Declared in the body, so data-class equals, hashCode and copy ignore it; it stays 0 until
    // ORMLite assigns an id when the row is created.
    @DatabaseField(generatedId = true)
    var rowId: Long = 0

    /**
     * Keeps a list of ids in one text column, e.g. [3, 7] as "3,7".
     */
    class IntListPersister : StringType(SqlType.STRING, arrayOf()) {
        /**
         * An empty list becomes an empty string, which the reading side turns back into an empty
         * list.
         */
        override fun javaToSqlArg(fieldType: FieldType?, javaObject: Any): Any = (javaObject as List<*>).joinToString(",")

        /**
         * Splitting an empty string yields one empty piece, and the filter drops it so an empty
         * column reads as an empty list; any non-numeric piece makes toInt throw.
         */
        override fun sqlArgToJava(fieldType: FieldType?, sqlArg: Any, columnPos: Int): Any =
            (sqlArg as String).split(',').filter { it.isNotEmpty() }.map { it.toInt() }

        companion object {
            @JvmStatic
            fun getSingleton() = IntListPersister()
        }
    }
}
