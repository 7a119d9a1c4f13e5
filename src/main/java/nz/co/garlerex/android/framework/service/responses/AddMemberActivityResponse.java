package nz.co.garlerex.android.framework.service.responses;

/**
 * The reply to reporting member activities.
 */
public class AddMemberActivityResponse extends Response {
}
