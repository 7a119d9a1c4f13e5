package nz.co.garlerex.android.movie.abc.feature.bookings

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.BookingPayment
import nz.co.garlerex.android.movie.abc.models.BookingSmartModifier
import nz.co.garlerex.android.movie.abc.models.BookingSource
import nz.co.garlerex.android.movie.abc.models.BookingTicket
import nz.co.garlerex.android.movie.abc.models.BookingTip
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.mobileApi.models.BookingConcessionEntity
import nz.co.garlerex.android.movie.mobileApi.models.BookingEntity
import nz.co.garlerex.android.movie.mobileApi.models.ModificationType
import nz.co.garlerex.android.movie.mobileApi.models.mergeModifiers

/**
 * The booking the mobile API sent, as the app stores and shows it. Concessions sent with seat
 * delivery details are delivered to the seat; modifiers of the same item are merged.
 */
fun BookingEntity.toDomain(): Booking {
    // Named so the apply block can tell the entity's fields from the Booking's own properties of
    // the same names.
    val entity = this
    return Booking().apply {
        vistaBookingId = entity.bookingId
        vistaTransNumber = entity.vistaTransNumber
        bookingReference = entity.bookingNumber
        barcode = entity.barcode
        loyaltyMemberId = entity.loyaltyMemberId
        // Every booking built here is marked as coming from the server.
        bookingSource = BookingSource.Server.value
        cinemaId = entity.cinemaId
        // Each session takes the booking's cinema id, not one of its own.
        sessions = entity.sessions.orEmpty().map { it.toDomain(entity.cinemaId) }.toMutableList()
        concessions = entity.concessions.orEmpty().map { it.toDomain() }.toMutableList()
        payments = entity.payments.orEmpty().map {
            BookingPayment(it.billingValueCents, it.orderPaymentAmount, it.cardName, it.maskedCardNumber, it.cardType,
                    it.tenderCategory, it.bankReference, it.cardExpiryMonth, it.cardExpiryYear)
        }.toMutableList()
        bookingTip = entity.tip?.let { BookingTip(it.amountInCents) }
        orderComment = entity.orderComment.orEmpty()
        creationTime = entity.creationTime
        expiryDate = entity.expiryDate
        collectedDate = entity.collectedDate
        totalPurchaseValueCents = entity.totalValueCents
        bookingFeeCents = entity.bookingFeeValueCents
        loyaltyPointsEarned = entity.loyaltyPointsEarned
        loyaltyPointsRedeemed = entity.loyaltyPointsRedeemed
        loyaltyPointsBalance = entity.loyaltyPointsBalance
        concessionOnly = entity.isConcessionOnly
        refundable = entity.isRefundable
        hasBeenRefunded = entity.hasBeenRefunded
        // Reads the concessions mapped earlier in this block, so it must stay after that
        // assignment; true when any concession arrived with delivery details.
        deliverable = concessions.any { it.deliveryOption == BookingConcession.DELIVERY_OPTION_DELIVERY }
        canSwapSeats = entity.canSwapSeats
        childBookingIds = entity.childBookingIds
        LinkedBookingId = entity.linkedBookingId
        tags = entity.tags.orEmpty()
    }
}

/**
 * Both id and sessionId receive the API's session id.
 */
private fun BookingEntity.Session.toDomain(bookingCinemaId: String?): Session = Session().also { session ->
    session.id = sessionId
    session.sessionId = sessionId
    session.cinemaId = bookingCinemaId
    session.filmId = filmId
    // A missing film id or title becomes an empty string, so a Film is always built.
    session.film = Film(filmId.orEmpty(), filmTitle.orEmpty())
    session.showtime = showtime
    session.endTime = endTime
    session.screenName = screenName
    session.cinemaOperatorCode = cinemaOperatorCode
    session.deliverable = isDeliverable
    session.attributeShortNames = attributeShortNames.orEmpty().toTypedArray()
    // Null and empty seat lists both mean unallocated seating; one listed seat is enough to make
    // it allocated.
    session.allocatedSeating = !seats.isNullOrEmpty()
    session.tickets = tickets.orEmpty().map {
        BookingTicket(it.description.orEmpty(), it.priceInCents, it.loyaltyPointsCost, it.quantity, it.bookingFeeCents)
    }.toMutableList()
    session.seats = seats.orEmpty().map {
        // The constructor takes the area number as text; the apply block also sets it as a number,
        // along with the seat's grid position and ticket sequence.
        Seat(it.seatNumber.orEmpty(), it.areaNumber?.toString(), it.rowLabel, it.seatNumber, null).apply {
            areaNumber = it.areaNumber
            rowIndex = it.rowIndex
            columnIndex = it.columnIndex
            areaCategoryCode = it.areaCategoryCode
            ticketSequenceNumber = it.ticketSequenceNumber
        }
    }.toMutableList()
}

private fun BookingConcessionEntity.toDomain(): BookingConcession = BookingConcession().also { concession ->
    concession.itemId = itemId
    concession.description = description
    concession.quantityBooked = quantity
    concession.priceInCents = priceInCents
    // Cost is the line total, e.g. quantity 2 at 450 cents gives 900.
    concession.costInCents = priceInCents * quantity
    // Concessions without delivery details keep BookingConcession's default delivery option.
    if (deliveryInfo != null) concession.deliveryOption = BookingConcession.DELIVERY_OPTION_DELIVERY
    // Null modifiers become an empty array; the list holds mergeModifiers' result, not the raw
    // modifiers.
    concession.modifiers = (modifiers ?: emptyArray()).mergeModifiers().map {
        BookingConcession.Modifier().apply {
            modifierId = it.id
            description = it.description
            quantity = it.quantity
            priceInCents = it.priceInCents
        }
    }.toMutableList()
    // Plain smart modifiers carry price 0, with on-side or remove set from their modification
    // type. Extras follow them in the same list, priced at their own cents or 0 when missing. For
    // extras, onSide is true only when side is true, not when it is null.
    concession.smartModifiers = (smartModifiers.orEmpty().map {
        BookingSmartModifier(it.itemId.orEmpty(), it.description.orEmpty(), 0,
                onSide = it.modification == ModificationType.SIDE, remove = it.modification == ModificationType.REMOVE)
    } + smartModifierExtras.orEmpty().map {
        BookingSmartModifier(it.itemId.orEmpty(), it.description.orEmpty(), it.priceInCents ?: 0, extra = true, onSide = it.side == true)
    }).toMutableList()
}
