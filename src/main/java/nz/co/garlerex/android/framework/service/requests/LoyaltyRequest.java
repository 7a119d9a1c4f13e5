/*
 * Carries a member entity and a user session id; either constructor builds it.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.framework.service.responses.loyalty.LoyaltyMemberV1Entity;

/**
 * Creates a member, or fetches the member of the user session (POST RESTLoyalty.svc/member/create and /member).
 */
public class LoyaltyRequest extends BaseRequest {
    public LoyaltyMemberV1Entity LoyaltyMember;
    public String UserSessionId;

    /**
     * Leaves both fields null for callers that set them afterwards.
     */
    public LoyaltyRequest() {
    }

    /**
     * Sets both fields at once; nulls are stored as given.
     */
    public LoyaltyRequest(LoyaltyMemberV1Entity loyaltyMember, String userSessionId) {
        LoyaltyMember = loyaltyMember;
        UserSessionId = userSessionId;
    }
}
