/*
 * Four flags, false until set, choose which kinds of loyalty item to ask for; their names mirror
 * the four lists of GetMemberItemListResponse.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Asks for the member's loyalty items or messages (POST RESTLoyalty.svc/member/items and /member/messages).
 */
public class GetMemberItemListRequest extends BaseRequest {
    public String UserSessionId;
    public boolean GetTicketTypes;
    public boolean GetDiscounts;
    public boolean GetConcessions;
    public boolean GetAdvanceBookings;
}
