/*
 * Holds four nullable arrays of LoyaltyItem, one for each kind. all skips the null arrays and
 * flattens the rest. With two ticket types, one discount and the other two arrays null, all holds
 * three items.
 */
package unnamed

/**
 * The member's loyalty items as last fetched, kept by kind.
 */
class LoyaltyMemberItems {
    var AdvanceBookingList: Array<LoyaltyItem>? = null
    var ConcessionList: Array<LoyaltyItem>? = null
    var DiscountList: Array<LoyaltyItem>? = null
    var TicketTypeList: Array<LoyaltyItem>? = null

    /**
     * Every item of every kind: ticket types, discounts, concessions, then advance bookings.
     */
    val all: List<LoyaltyItem>
        get() = listOfNotNull(TicketTypeList, DiscountList, ConcessionList, AdvanceBookingList).flatMap { it.asList() }
}
