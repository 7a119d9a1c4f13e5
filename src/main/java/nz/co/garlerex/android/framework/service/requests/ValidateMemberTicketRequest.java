/*
 * Names the order, cinema and session and lists the member ticket lines, each a
 * MemberTicketTypeRequest with its own card.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Checks third-party member cards for member tickets (POST RESTTicketing.svc/order/validate/membertickets).
 */
public class ValidateMemberTicketRequest extends BaseRequest {
    public String UserSessionId;
    public String CinemaId;
    public String SessionId;
    public MemberTicketTypeRequest[] TicketTypes;
}
