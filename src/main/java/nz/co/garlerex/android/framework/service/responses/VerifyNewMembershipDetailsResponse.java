/*
 * Both flags are primitives, so each reads false when the reply leaves it out.
 */
package nz.co.garlerex.android.framework.service.responses;

/**
 * Whether the user name and email asked about are already taken.
 */
public class VerifyNewMembershipDetailsResponse extends Response {
    public boolean UserNameAlreadyInUse;
    public boolean EmailAlreadyInUse;
}
