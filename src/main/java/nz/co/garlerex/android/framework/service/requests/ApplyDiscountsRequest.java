/*
 * Carries the user session and the TicketDiscount entries to apply; ReturnOrder asks for the
 * order, which ApplyDiscountsResponse holds.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.movie.abc.feature.ticketingflow.TicketDiscount;

/**
 * Applies discounts to tickets of the order (POST RESTTicketing.svc/order/discount).
 */
public class ApplyDiscountsRequest extends BaseRequest {
    public String UserSessionId;
    public TicketDiscount[] TicketDiscounts;
    public boolean ReturnOrder;
}
