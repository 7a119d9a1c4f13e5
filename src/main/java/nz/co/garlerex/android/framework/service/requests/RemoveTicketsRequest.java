/*
 * Lists, for the user session's order, the VoucherTicketRemoval entries to take off, plus a
 * ReturnOrder flag that is false unless set.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketRemoval;

/**
 * Removes tickets from the order (DELETE RESTTicketing.svc/order/tickets, body signed).
 */
public class RemoveTicketsRequest extends BaseRequest {
    public String UserSessionId;
    public VoucherTicketRemoval[] TicketRemovals;
    public boolean ReturnOrder;
}
