package nz.co.garlerex.android.movie.abc.feature.ticketlist

import java.util.UUID
import nz.co.garlerex.android.movie.abc.feature.order.OrderTicketDetail

/**
 * A value entity class representing the server order and ticket detail
 */
data class Ticket(
        val id: String,
        val orderId: String,
        val priceInCents: Int,
        var barcode: String?,
        var dealDefinitionId: String?,
        val type: TicketType,
        var pin: String? = null,
        val bookingFeeInCents: Int?,
        val savedInCents: Int?
) {

    /**
     * Constructor for converting an [OrderTicketDetail] together with an existing [Ticket] into a
     * new [Ticket]. Helps retain information from user input.
     */
    constructor(serverOrderTicket: OrderTicketDetail, orderTicket: Ticket) : this(
            serverOrderTicket.id,
            orderTicket.orderId,
            serverOrderTicket.priceInCents,
            orderTicket.barcode,
            serverOrderTicket.dealDefinitionId,
            orderTicket.type,
            orderTicket.pin,
            serverOrderTicket.bookingFeeInCents,
            serverOrderTicket.savedInCents
    )

    /**
     * Builds a ticket straight from a ticket type: a null id gets a fresh random UUID, so only a
     * copy keeps its identity. The price is narrowed with toInt(), the barcode is taken from the
     * type, and the deal definition and PIN start empty.
     */
    constructor(
            orderId: String,
            ticketType: TicketType,
            id: String? = null //use provided id. Useful when copying a Ticket
    ) : this(
            id ?: UUID.randomUUID().toString(),
            orderId,
            ticketType.priceInCents.toInt(),
            ticketType.optionalBarcode,
            dealDefinitionId = null,
            type = ticketType,
            bookingFeeInCents = ticketType.bookingFeeCents,
            savedInCents = ticketType.amountSavedInCents
    )
}
