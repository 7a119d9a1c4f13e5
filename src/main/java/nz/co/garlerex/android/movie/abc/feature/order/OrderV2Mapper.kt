/*
 * Converts a version-two order response into the domain Order, passing each ticket, seat and
 * suggested deal to the extension functions below. Unlike the version-one path, seat fields copy
 * across with no null check, a ticket may carry several seats, and deals are mapped without
 * filtering.
 */
package nz.co.garlerex.android.movie.abc.feature.order

import nz.co.garlerex.android.framework.service.responses.OrderSeatV2Entity
import nz.co.garlerex.android.framework.service.responses.OrderSuggestedDealV2Entity
import nz.co.garlerex.android.framework.service.responses.OrderTicketDetailV2Entity
import nz.co.garlerex.android.framework.service.responses.OrderTicketV2Entity
import nz.co.garlerex.android.framework.service.responses.OrderV2Response

/**
 * An order with no sessions gives a null session and no tickets. Tickets come only from the first session. A
 * null suggestedDeals list stays null here, not empty.
 */
fun OrderV2Response.toDomain(): Order {
    // The order-level booking fee is the total value, while each ticket's own fee comes from its
    // detail's bookingFee.
    return Order(
        userSessionId = order.userSessionId,
        cinemaId = order.cinemaId,
        bookingFeeInCents = order.bookingFeeTotalValueInCents,
        session = order.sessions.firstOrNull()?.id?.toString()?.let { sessionId ->
            OrderSession(id = sessionId)
        },
        tickets = order.sessions.firstOrNull()?.tickets.orEmpty().map { it.toDomain() },
        suggestedDeals = suggestedDeals?.map { it.toDomain() }
    )

}

/**
 * Display fields become the row and column labels; indices and area values copy across unchanged.
 */
fun OrderSeatV2Entity.toDomainSeatDetail(): OrderSeatDetail = OrderSeatDetail(
        columnIndex = columnIndex,
        rowIndex = rowIndex,
        columnLabel = columnDisplay,
        rowLabel = rowDisplay,
        areaNumber = areaNumber,
        areaCategoryCode = areaCategoryCode
)

/**
 * The ticket id is converted with toString, and priceInCents takes the final price.
 */
fun OrderTicketDetailV2Entity.toDomainTicketDetail(): OrderTicketDetail = OrderTicketDetail(
        id = ticketId.toString(),
        priceInCents = finalPriceInCents,
        barcode = voucherBarcode,
        dealDefinitionId = dealDefinitionId,
        ticketTypeCode = ticketTypeCode,
        loyaltyRecognitionId = loyaltyRecognitionId,
        bookingFeeInCents = bookingFee?.finalPriceInCents,
        savedInCents = savedInCents
)

/**
 * Each part stays null when the response omits it; mapped seats keep the response's order and
 * count.
 */
fun OrderTicketV2Entity.toDomain(): OrderTicket {
    return OrderTicket(
            ticket = ticketDetails?.toDomainTicketDetail(),
            seats = seats?.map(OrderSeatV2Entity::toDomainSeatDetail)
    )
}

/**
 * Every deal is kept, whatever its id; only a null hopk is replaced by an empty string.
 */
fun OrderSuggestedDealV2Entity.toDomain(): OrderSuggestedDeal = OrderSuggestedDeal(
        id = id,
        description = description,
        isSeasonPass = isSeasonPass,
        isTicketUpgrade = isTicketUpgrade,
        limitPerOrder = limitPerOrder,
        requiresLoyalty = requiresLoyalty,
        requiresVoucher = requiresVoucher,
        excludesExistingDeals = excludesExistingDeals,
        excludesExistingDealsAvailable = excludesExistingDealsAvailable,
        hopk = hopk ?: ""
)
