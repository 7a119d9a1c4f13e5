/*
 * Decides whether a ticket type may be added to the current order, and adds it when allowed. Every
 * add path goes through tryToAddTicketToOrder, which runs canTicketBeAddedToOrder and changes
 * OrderState only on Valid. The getValidation methods run the same checks without touching the
 * order. Results depend on shared OrderState (selected tickets, seats, limits), AppSettings and
 * the member's loyalty balance. In a group booking, a type counts by its total number of tickets
 * rather than as one, and the selected seats must cover that type's area category.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.utils.getCountOfDiscount
import nz.co.garlerex.android.movie.abc.utils.getCountOfType
import nz.co.garlerex.android.movie.abc.utils.getTicketsLoyaltyPointsIncludeDiscount
import nz.co.garlerex.android.movie.abc.utils.getTotalLoyaltyCount
import nz.co.garlerex.android.movie.abc.utils.orMax
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.abc.utils.removeTicketsOfType


import javax.inject.Inject
import unnamed.TicketCategory

internal class TicketValidationServiceImpl @Inject constructor(
    private val settings: AppSettings,
    private val loyaltyService: LoyaltyService,
    private val orderState: OrderState
) : TicketValidationService {

    /**
     * Example: with 4 selected seats in category A and a 2-ticket type already chosen there,
     * adding another 2-ticket type passes (4 >= 2+2), but a third fails. A null seat list counts
     * as 0 seats.
     */
    private fun canTicketBeAddedForAreaCategory(type: TicketType): Boolean {
        val selectedSeats = orderState.selectedSeats.selectedSeats

        val seatsForAreaCategory = selectedSeats?.count { it.AreaCategoryCode == type.areaCategoryCode } ?: 0

        // This passes true because the method is only called for group bookings.
        val existingTicketCountForAreaCategory = orderState.selectedTickets
            .filter { it.type.areaCategoryCode == type.areaCategoryCode }
            .sumBy { totalNumberOfTicketsForFlow(it.type, true) }

        return seatsForAreaCategory >= existingTicketCountForAreaCategory + type.totalNumberOfTickets()
    }

    /**
     * The checks run in a fixed order and the first failure is returned, so one that fails early
     * hides later ones.
     */
    private fun canTicketBeAddedToOrder(type: TicketType, isGroupBooking: Boolean): TicketValidationResult {
        // A setting of zero blocks every ticket before any other rule is checked.
        if (settings.maxTicketsAllowed == 0) return TicketValidationResult.Invalid.MaxTotalCount

        val maxCombinedTicketInOrder = orderState.getMaxTicketsAllowed()

        val existingTicketCountInOrder = orderState.selectedTickets.sumBy { totalNumberOfTicketsForFlow(it.type, isGroupBooking) }

        // A negative order limit skips the count, discount, type and area checks; the loyalty
        // checks below still run.
        if (maxCombinedTicketInOrder >= 0) {
            if (existingTicketCountInOrder >= maxCombinedTicketInOrder) {
                return TicketValidationResult.Invalid.MaxTotalCount
            }

            // A discounted type is limited by the count of its discount code across the order, and
            // any other type by its own count.
            val discount = type.discount
            if (discount != null) {
                if (orderState.getCountOfDiscount(discount.code) >= discount.maxAvailable.orMax()) {
                    return TicketValidationResult.Invalid.DiscountLimitReached
                }
            } else {
                if (orderState.getCountOfType(type) >= type.quantityAvailablePerOrder.orMax()) {
                    return TicketValidationResult.Invalid.MaxCountForType
                }
            }

            if (isGroupBooking && !canTicketBeAddedForAreaCategory(type)) {
                return TicketValidationResult.Invalid.MaxCountForAreaCategory
            }
        }

        // check for insufficient loyalty points
        val availablePoints = loyaltyService.getLoyaltyBalance(type.appliedBalanceTypeId).orZero()
        // Example: a balance of 100 with 80 points already in the order rejects a 30-point type
        // (110 > 100). A total cost of zero never fails, even when the balance is missing.
        val currentTransactionPoints = orderState.getTicketsLoyaltyPointsIncludeDiscount(type.appliedBalanceTypeId)
        val totalPotentialCost = currentTransactionPoints + type.appliedLoyaltyPoints
        if (availablePoints < totalPotentialCost && totalPotentialCost > 0) {
            return TicketValidationResult.Invalid.InsufficientPoints
        }

        // Checking limited quantity loyalty only
        val limitedAvailability = type.loyaltyQuantityAvailable
        // This applies only to loyalty-restricted types that have a positive limit. Example: with
        // a limit of 2 and 2 already counted for the balance type, 2+1 > 2 gives NotAvailable.
        if ((type.isAvailableAsLoyaltyRecognitionOnly || type.isAvailableForLoyaltyMembersOnly) && limitedAvailability != null && limitedAvailability > 0) {
            if (orderState.getTotalLoyaltyCount(type.loyaltyBalanceTypeId) + 1 > limitedAvailability) {
                return TicketValidationResult.Invalid.NotAvailable
            }
        }

        // checking for loyalty only settings
        if (settings.allowLoyaltyPurchasesOnly && !type.isAvailableForLoyaltyMembersOnly && type.ticketCategory != TicketCategory.VOUCHER) {
            // When loyalty-only purchasing is on, only member-only types and vouchers pass.
            return TicketValidationResult.Invalid.NotAvailable
        }

        return TicketValidationResult.Valid
    }

    /**
     * Outside group bookings, each selected ticket counts as one whatever its type.
     */
    private fun totalNumberOfTicketsForFlow(ticketType: TicketType, isGroupBooking: Boolean): Int {
        return if (isGroupBooking) ticketType.totalNumberOfTickets() else 1
    }

    /**
     * Tries to add a ticket to the order after validation, with an optional barcode/voucherId param.
     * @return [TicketValidationResult] Valid if the ticket can be added to order. Validation failed reason otherwise
     */
    private fun tryToAddTicketToOrder(type: TicketType, barCode: String? = null, pin: String? = null, voucherId: String? = null, isGroupBooking: Boolean): TicketValidationResult {
        // Only a Valid result adds a ticket; the ticket carries the order ID, type, optional
        // voucher ID, barcode and PIN.
        val result = canTicketBeAddedToOrder(type, isGroupBooking)
        if (result is TicketValidationResult.Valid) {
            val ticket = Ticket(orderState.orderId, type, voucherId)
            ticket.barcode = barCode
            ticket.pin = pin
            orderState.addTicket(ticket)
        }
        return result
    }

    override fun addThirdPartyTicketToOrder(ticketTypeToAdd: TicketType, barcode: String, isGroupBooking: Boolean): TicketValidationResult {
        return tryToAddTicketToOrder(type = ticketTypeToAdd, barCode = barcode, isGroupBooking = isGroupBooking)
    }

    override fun addTicketToOrder(ticketTypeToAdd: TicketType, isGroupBooking: Boolean): TicketValidationResult {
        return tryToAddTicketToOrder(type = ticketTypeToAdd, isGroupBooking = isGroupBooking)
    }

    override fun addVoucherTicketToOrder(voucherTicketTypes: List<Pair<TicketType, String?>>, barcode: String, pin: String?, isGroupBooking: Boolean): TicketValidationResult {
        // In a group booking, the first pair whose area category matches any selected seat is
        // chosen; otherwise the first pair is. An empty list or no match gives NotAvailable
        // without running any checks.
        val voucherTicketPair = if (isGroupBooking) {
            voucherTicketTypes.find { (voucher) -> orderState.selectedSeats.selectedSeats?.any { seat -> seat.AreaCategoryCode == voucher.areaCategoryCode } == true }
        } else {
            voucherTicketTypes.firstOrNull()
        }

        return voucherTicketPair?.let { (voucherTicketType, voucherTicketId) ->
            tryToAddTicketToOrder(voucherTicketType, barcode, pin, voucherTicketId, isGroupBooking)
        } ?: TicketValidationResult.Invalid.NotAvailable
    }

    override fun getValidationResult(ticketType: TicketType, isGroupBooking: Boolean): TicketValidationResult {
        return canTicketBeAddedToOrder(ticketType, isGroupBooking)
    }

    override fun getValidationResultsForTicketTypes(ticketTypes: List<TicketType>, isGroupBooking: Boolean): Map<String, TicketValidationResult> {
        // Every type is checked against the same order state, since nothing is added here.
        // Duplicate uniqueTicketTypeId values keep only the last result.
        return ticketTypes.associate { ticketType -> ticketType.uniqueTicketTypeId to canTicketBeAddedToOrder(ticketType, isGroupBooking) }
    }


    /**
     * Removes one ticket of the given type from the order.
     */
    override fun removeTicketFromOrder(ticketTypeToRemove: TicketType) {
        // The Ticket is built only for its type, and one ticket of that type is removed.
        val ticket = Ticket(orderState.orderId, ticketTypeToRemove)
        orderState.removeTicketsOfType(ticket.type, count = 1)
    }
}
