/*
 * RecognitionId is a primitive and so 0 when unset, while MessageId is an Integer and stays null
 * when no message is named.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Marks a loyalty message as read (POST RESTLoyalty.svc/member/messages/markasread).
 */
public class MarkMessageAsReadRequest extends BaseRequest {
    public String UserSessionId;
    public int RecognitionId;
    public Integer MessageId;
    public boolean MarkResponded;
}
