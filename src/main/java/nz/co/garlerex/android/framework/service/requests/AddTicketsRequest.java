/*
 * Names the order by user session and the session by cinema and session id, lists the ticket types
 * to add, and adds flags on what the reply includes and how seats are handled; unset flags are
 * false.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketType;

/**
 * Adds tickets to the order (POST RESTTicketing.svc/order/tickets).
 */
public class AddTicketsRequest extends BaseRequest {
    public String UserSessionId;
    public String CinemaId;
    public String SessionId;
    public VoucherTicketType[] TicketTypes;
    public boolean ReturnOrder;
    public boolean ReturnSeatData;
    public boolean ProcessOrderValue;
    public boolean UserSelectedSeatingSupported;
    public boolean SkipAutoAllocation;
    public boolean IncludeAllSeatPriorities;
    public boolean IncludeSeatNumbers;
    public boolean ExcludeAreasWithoutTickets;
}
