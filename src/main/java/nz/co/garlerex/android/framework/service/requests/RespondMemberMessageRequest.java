/*
 * Unlike MarkMessageAsReadRequest, MessageId here is a primitive, so it is 0 rather than null when
 * unset.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Sends the member's reply to a loyalty message (POST RESTLoyalty.svc/member/messages/respond).
 */
public class RespondMemberMessageRequest extends BaseRequest {
    public String UserSessionId;
    public int RecognitionId;
    public int MessageId;
    public String MessageData;
}
