/*
 * Converts a version-one order into the domain Order. Session and tickets are read from the
 * order's session entries, and each ticket and suggested deal then passes through the extension
 * functions below. A seat is dropped whole when any seat field is missing, and a deal without an
 * id is left out of the order.
 */
package nz.co.garlerex.android.movie.abc.feature.order

import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDealV1
import nz.co.garlerex.android.movie.abc.feature.order.OrderTicketV1
import unnamed.OrderV1

fun OrderV1.toDomain(): Order {
    // Only the first session's id is kept; a null or empty sessions list gives a null session.
    val session = Sessions?.takeIf { it.isNotEmpty() }?.first()?.let { OrderSession(id = it.SessionId.toString()) }

    // Unlike session, tickets are flattened from every session, and a null Tickets in any session
    // contributes nothing.
    val tickets = Sessions?.flatMap { it.Tickets?.toList() ?: emptyList() }?.map { it.toDomain() } ?: emptyList()

    return Order(
            userSessionId = UserSessionId,
            cinemaId = CinemaId,
            bookingFeeInCents = BookingFeeValueCents,
            session = session,
            tickets = tickets,
            suggestedDeals = SuggestedDeals.mapNotNull { it.toDomain() })
}

/**
 * Returns null as soon as any of the six seat fields is null, so a partly filled seat is never
 * built.
 */
private fun OrderTicketV1.toDomainSeatDetail(): OrderSeatDetail? {
    return OrderSeatDetail(
            columnIndex = seatColumnIndex ?: return null,
            rowIndex = seatRowIndex ?: return null,
            columnLabel = seatNumber ?: return null,
            rowLabel = seatRowId ?: return null,
            areaNumber = seatAreaNumber ?: return null,
            areaCategoryCode = seatAreaCatCode ?: return null,
    )
}

/**
 * The ticket's booking fee is null when bookingFee is absent, otherwise its final price in cents.
 */
private fun OrderTicketV1.toDomainTicketDetail(): OrderTicketDetail {
    return OrderTicketDetail(
            id = id,
            priceInCents = priceCents,
            barcode = barcode,
            dealDefinitionId = dealDefinitionId,
            ticketTypeCode = ticketTypeCode,
            loyaltyRecognitionId = loyaltyRecognitionId,
            bookingFeeInCents = bookingFee?.finalPriceInCents,
            savedInCents = amountSavedCents
    )
}

/**
 * Seats is a one-element list when the seat maps, otherwise null rather than an empty list.
 */
fun OrderTicketV1.toDomain(): OrderTicket {
    return OrderTicket(ticket = toDomainTicketDetail(), seats = toDomainSeatDetail()?.let(::listOf))
}

fun OrderSuggestedDealV1.toDomain(): OrderSuggestedDeal? {
    return OrderSuggestedDeal(
            id = id ?: return null,
            description = description,
            isSeasonPass = isSeasonPass,
            isTicketUpgrade = isTicketUpgrade,
            limitPerOrder = limitPerOrder,
            requiresLoyalty = requiresLoyalty,
            requiresVoucher = requiresVoucher,
            excludesExistingDeals = excludesExistingDeals,
            excludesExistingDealsAvailable = excludesExistingDealsAvailable,
            hopk = HOPK ?: ""
    )
}
