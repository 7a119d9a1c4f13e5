/*
 * Carries the user name and email to check, answered one by one by the two flags of
 * VerifyNewMembershipDetailsResponse.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Asks whether a user name or email is already taken (POST RESTLoyalty.svc/member/verifynewmembershipdetails).
 */
public class VerifyNewMembershipDetailsRequest extends BaseRequest {
    public String UserName;
    public String Email;
}
