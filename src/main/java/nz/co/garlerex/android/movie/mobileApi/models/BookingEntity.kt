/*
 * Holds a booking reply as plain data. The booking carries its totals, loyalty points and flags,
 * and each Session nests its own Ticket and Seat arrays. Nullable collections mean the reply may
 * leave them out.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import org.joda.time.DateTime

/**
 * A booking as the mobile API sends it: the sessions with their tickets and seats, the
 * concessions, the payments and the loyalty points; amounts in cents.
 */
class BookingEntity(
    val bookingId: String?,
    val vistaTransNumber: Int = 0,
    val bookingNumber: String?,
    val barcode: String?,
    val loyaltyMemberId: String?,
    val cinemaId: String?,
    val creationTime: DateTime?,
    val expiryDate: DateTime?,
    val collectedDate: DateTime?,
    val totalValueCents: Int = 0,
    val bookingFeeValueCents: Int = 0,
    val loyaltyPointsEarned: Double = 0.0,
    val loyaltyPointsRedeemed: Double = 0.0,
    val loyaltyPointsBalance: Double = 0.0,
    val isConcessionOnly: Boolean = false,
    val isRefundable: Boolean = false,
    val hasBeenRefunded: Boolean = false,
    val canSwapSeats: Boolean = false,
    val orderComment: String?,
    val linkedBookingId: String?,
    val childBookingIds: List<String>?,
    /** Its invite tags, which a friend's invite link carries. */
    val tags: List<String>?,
    val sessions: Array<Session>?,
    val concessions: Array<BookingConcessionEntity>?,
    val payments: Array<BookingPaymentEntity>?,
    val tip: BookingTipEntity?,
    val printStreams: Array<PrintStreamEntity>?
) {
    /**
     * One screening in the booking; its tickets and seats belong to this session, not to the
     * booking as a whole.
     */
    class Session(
        val sessionId: String?,
        val filmId: String?,
        val filmTitle: String?,
        val showtime: DateTime?,
        val endTime: DateTime?,
        val screenName: String?,
        val cinemaOperatorCode: String?,
        val isDeliverable: Boolean = false,
        val attributeShortNames: List<String>?,
        val tickets: Array<Ticket>?,
        val seats: Array<Seat>?
    )

    /**
     * Unlike the booking totals, these prices are Long cents, and quantity defaults to 1 when the
     * class is built in Kotlin without it; being a data class, equal fields compare equal.
     */
    data class Ticket(
        val ticketTypeCode: String?,
        val description: String?,
        val quantity: Int = 1,
        val priceInCents: Long = 0,
        val bookingFeeCents: Long = 0,
        val loyaltyPointsCost: Double = 0.0
    )

    /**
     * Every field is nullable, so a seat may lack its area, row or column position; equality
     * compares all of them.
     */
    data class Seat(
        val areaName: String?,
        val areaNumber: Int?,
        val areaCategoryCode: String?,
        val rowLabel: String?,
        val seatNumber: String?,
        val rowIndex: Int?,
        val columnIndex: Int?,
        val ticketSequenceNumber: Int?
    )
}
