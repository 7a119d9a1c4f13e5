/*
 * Each array holds one kind of loyalty item; the arrays have no initial value, so one absent from
 * the reply stays null, not empty.
 */
package nz.co.garlerex.android.framework.service.responses;

import unnamed.LoyaltyItem;

/**
 * The loyalty items the member can redeem, by kind.
 */
public class GetMemberItemListResponse extends Response {
    public LoyaltyItem[] TicketTypeList;
    public LoyaltyItem[] DiscountList;
    public LoyaltyItem[] ConcessionList;
    public LoyaltyItem[] AdvanceBookingList;
}
