/*
 * Carries only the user session id, which names the order to cancel.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Cancels the order of the user session (POST RESTTicketing.svc/order/cancel).
 */
public class CancelOrderRequest extends BaseRequest {
    public String UserSessionId;
}
