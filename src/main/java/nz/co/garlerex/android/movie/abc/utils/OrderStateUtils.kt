package nz.co.garlerex.android.movie.abc.utils

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.TicketDiscount
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.models.Seat
import unnamed.SelectedSeat

/**
 * This method goes through all the tickets returned in the order and looks for seats that match the requested seats.
 */
fun OrderState.addSeatsFromServer(order: Order) {
	// Each order ticket yields at most one seat; tickets with no matching requested seat are
	// dropped by mapNotNull.
	val selectedSeats = order.tickets
			.mapNotNull { ticket ->
				var foundTicket: SelectedSeat? = null
				ticket.seats?.forEach { serverSeat ->
					val foundSeat = selectedSeats.selectedSeats?.firstOrNull {
						selectedSeat -> serverSeat.areaNumber == selectedSeat.AreaNumber
							&& serverSeat.areaCategoryCode == selectedSeat.AreaCategoryCode
							&& serverSeat.rowIndex == selectedSeat.RowIndex
							&& serverSeat.columnIndex == selectedSeat.ColumnIndex
					}
					if (foundSeat != null) {
						// Later matches overwrite earlier ones, so a ticket carrying several
						// matching seats keeps the last one.
						foundTicket = foundSeat
					}
				}

				// Seat keeps the requested seat's labels and deliverability, so the server seat
				// only decides which one is kept.
				foundTicket?.let { foundTicket ->
					Seat(foundTicket.SeatLabel, foundTicket.AreaCategoryCode, foundTicket.RowLabel, foundTicket.SeatLabelExcludingRow, foundTicket.IsDeliverable)
					.apply { areaNumber = foundTicket.AreaNumber }
				}
			}
	this.confirmedSeatsInOrder = selectedSeats
}

/**
 * Create a list of tickets from the list of ordered tickets returned from the server.
 *
 * The server returns a list of order tickets that need to be assigned to a ticket from the list of ticket selections (i.e OrderState has an ordered list of tickets)
 * Server includes only a subset of ticket fields so we need to add the missing fields from our copy of the selection.
 */
fun OrderState.addTicketsFromServer(order: Order) {
	val foundTickets = mutableListOf<Ticket>()
	val serverTickets = order.tickets.mapNotNull { it.ticket }
	serverTickets.forEach { serverTicket ->
		val ticket = selectedTickets.firstOrNull { it.id == serverTicket.id }
		// Fallback match by ticket type code and loyalty recognition id, used only when no
		// selected ticket has the same id.
		val selectedTicket = selectedTickets.firstOrNull { it.type.ticketTypeCode == serverTicket.ticketTypeCode && it.type.loyaltyRecognitionId == serverTicket.loyaltyRecognitionId }

		if (ticket != null) {
			// Removing before the next server ticket is matched stops two server tickets from
			// merging into the same selection.
			removeTicket(ticket)
			// Server ticket fields are combined with the selected ticket's copy, since the server
			// sends only a subset.
			foundTickets.add(Ticket(serverTicket, ticket))
		} else if (selectedTicket != null) {
			removeTicket(selectedTicket)
			foundTickets.add(Ticket(serverTicket, selectedTicket))
		}
	}

	// Put the merged tickets back into the selection.
	addTickets(foundTickets)

	// Add the real booking fee.
	bookingFeeInCents = order.bookingFeeInCents
}

fun OrderState.removeTicket(ticketId: String) {
	val selectedTicket = selectedTickets.firstOrNull { it.id == ticketId }
	selectedTicket?.let { removeTicket(it) }
}

/**
 * Removes up to count tickets of the type; a count larger than the matches removes all of them.
 */
fun OrderState.removeTicketsOfType(type: TicketType, count: Int) = removeTickets(getTicketsForType(type).take(count))

fun OrderState.getCountOfType(ticketType: TicketType): Int = getTicketsForType(ticketType).count()

fun OrderState.getCountOfDiscount(discountCode: String?): Int {
	// A null or empty code counts as zero rather than matching tickets with no discount.
	if (discountCode.isNullOrEmpty()) return 0
	return selectedTickets.filter { it.type.discount?.code == discountCode }.count()
}

fun OrderState.totalNumberOfSelectedTickets(): Int {
	var total = 0
	// Sums the tickets each type represents, so it can exceed the number of entries in
	// selectedTickets.
	selectedTickets.forEach { total += it.type.totalNumberOfTickets() }
	return total
}

fun OrderState.getAllDiscounts(): MutableList<TicketDiscount> {
	val allDiscounts = mutableListOf<TicketDiscount>()
	selectedTickets.forEach {
		it.type.discount?.let{ discount ->
			val request = TicketDiscount().apply {
				DiscountCode = discount.code
				// Ticket ids must be numeric strings; toInt throws otherwise.
				ItemId = it.id.toInt()
			}
			allDiscounts.add(request)
		}
	}
	return allDiscounts
}

/**
 * Only tickets with a points cost in the given balance type are counted.
 */
fun OrderState.getTotalLoyaltyCount(balanceTypeId: String?): Int = selectedTickets.filter { it.type.loyaltyBalanceTypeId == balanceTypeId && it.type.loyaltyPointsCost != null }.count()

fun OrderState.getTicketsLoyaltyPointsIncludeDiscount(balanceTypeId: String?): Double {
	return selectedTickets.mapNotNull {
		if (it.type.discount != null) {
			// A discount overrides the ticket type's own points: a discounted ticket counts only
			// its discount cost, and only when the discount uses this balance type.
			if (it.type.discount!!.loyaltyBalanceTypeId == balanceTypeId) it.type.discount!!.loyaltyPointsCost else null
		}
		else if (it.type.loyaltyBalanceTypeId == balanceTypeId) it.type.loyaltyPointsCost
		else null
	}.sumByDouble { it }
}

private fun OrderState.getTicketsById(ticketTypeCode: String, loyaltyProviderCode: String? = null, discountCode: String? = null): List<Ticket> = selectedTickets.filter { it.type.isTicketTypeSame(ticketTypeCode, loyaltyProviderCode, discountCode) }
private fun OrderState.getTicketsForType(ticketType: TicketType): List<Ticket> = getTicketsById(ticketType.ticketTypeCode, ticketType.loyaltyRecognitionId, ticketType.discount?.code)
