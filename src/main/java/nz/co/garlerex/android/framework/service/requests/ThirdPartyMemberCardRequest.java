/*
 * Wraps the member card string in an object of its own, as MemberTicketTypeRequest expects.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * The third-party member card a member ticket is validated against.
 */
public class ThirdPartyMemberCardRequest {
    public String MemberCard;
}
