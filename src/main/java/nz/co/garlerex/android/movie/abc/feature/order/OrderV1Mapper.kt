package nz.co.garlerex.android.movie.abc.feature.order

import unnamed.px2
import unnamed.qx2
import unnamed.rx2

fun rx2.toDomain(): Order {
    // Only the first session is kept. A null or empty Sessions list gives a null session rather
    // than failing.
    val session = Sessions?.takeIf { it.isNotEmpty() }?.first()?.let { OrderSession(id = it.toString()) }

    // Tickets are gathered across every session, not just the first. Null session or ticket lists
    // count as empty.
    val tickets = Sessions?.flatMap { it.Tickets?.toList() ?: emptyList() }?.map { it.toDomain() } ?: emptyList()

    return Order(
            userSessionId = UserSessionId,
            cinemaId = CinemaId,
            bookingFee = BookingFeeValueCents,
            session = session,
            tickets = tickets,
            suggestedDeals = SuggestedDeals.mapNotNull { it.toDomain() })
}

/**
 * Returns null if any seat field is missing, so a ticket gets no seat instead of a partly filled
 * one.
 */
private fun qx2.toDomainSeatDetail(): OrderSeatDetail? {
    return OrderSeatDetail(
            columnIndex = seatRowIndex ?: return null,
            rowIndex = seatColumnIndex ?: return null,
            columnDisplay = seatNumber ?: return null,
            rowDisplay = seatRowId ?: return null,
            areaNumber = seatAreaNumber ?: return null,
            areaCategoryCode = seatAreaCatCode ?: return null,
    )
}

private fun qx2.toDomainTicketDetail(): OrderTicketDetail {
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
 * seats is null when the seat detail is incomplete, otherwise a one-element list.
 */
fun qx2.toDomain(): OrderTicket {
    return OrderTicket(detail = toDomainTicketDetail(), seats = toDomainSeatDetail()?.let(::listOf))
}

/**
 * A deal with no id maps to null, and the mapNotNull in the order mapping drops it.
 */
fun px2.toDomain(): OrderSuggestedDeal? {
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
            highestPriceInCents = HOPK ?: ""
    )
}
