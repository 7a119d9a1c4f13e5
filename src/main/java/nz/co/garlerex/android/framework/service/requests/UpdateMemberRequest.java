/*
 * Sends the whole member entity with the user session; UpdatePreferences is false unless set.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.framework.service.responses.loyalty.LoyaltyMemberV1Entity;

/**
 * Updates the member's details (POST RESTLoyalty.svc/member/update).
 */
public class UpdateMemberRequest extends BaseRequest {
    public String UserSessionId;
    public LoyaltyMemberV1Entity LoyaltyMember;
    public boolean UpdatePreferences;
}
