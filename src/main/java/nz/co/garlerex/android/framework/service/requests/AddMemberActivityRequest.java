/*
 * Wraps the activities to report in one array; the client fields come from BaseRequest.
 */
package nz.co.garlerex.android.framework.service.requests;

import unnamed.LoyaltyActivity;

/**
 * Reports member activities to the loyalty server (POST RESTLoyalty.svc/member/activity/add).
 */
public class AddMemberActivityRequest extends BaseRequest {
    public LoyaltyActivity[] Items;
}
