/*
 * Collects login details through setters and turns them into the body that is sent. The fields are
 * private and only the user session has a getter, so toV1 is the one place the others are read.
 * Callers set the details they have, leave the rest null or false, then call toV1.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Logs a member in, or checks a stored member, by email, login or member id; sent as a
 * {@link ValidateMemberV1Request} (POST RESTLoyalty.svc/member/validate).
 */
public class ValidateMemberRequest extends BaseRequest {
    private String userSessionId;
    private String password;
    private String login;
    private String email;
    private String memberId;
    private boolean returnMember;
    private boolean includeAdvanceBooking;

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setReturnMember(boolean returnMember) {
        this.returnMember = returnMember;
    }

    public void setIncludeAdvanceBooking(boolean includeAdvanceBooking) {
        this.includeAdvanceBooking = includeAdvanceBooking;
    }

    /**
     * Copies the inherited client fields and every setter value into the constructor, passing null
     * in two slots this class has no field for and the fixed string "Android"; a value never set
     * arrives as null or false.
     */
    public ValidateMemberV1Request toV1() {
        return new ValidateMemberV1Request(OptionalClientClass, OptionalClientId, userSessionId, password, login,
                returnMember, memberId, null, email, null, includeAdvanceBooking, "Android");
    }
}
