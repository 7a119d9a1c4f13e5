/*
 * Names the order, cinema and session, an integer SeatDataFormat and boolean switches for what the
 * layout includes; Java leaves unset switches false and SeatDataFormat zero.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Asks for the seat layout of the order's session (POST RESTTicketing.svc/order/seats/get).
 */
public class GetSessionSeatDataRequest extends BaseRequest {
    public String UserSessionId;
    public String CinemaId;
    public String SessionId;
    public int SeatDataFormat;
    public boolean ReturnOrder;
    public boolean ExcludeAreasWithoutTickets;
    public boolean IncludeBrokenSeats;
    public boolean IncludeHouseSpecialSeats;
    public boolean IncludeGreyAndSofaSeats;
    public boolean IncludeAllSeatPriorities;
    public boolean IncludeSeatNumbers;
    public boolean IncludeCompanionSeats;
}
