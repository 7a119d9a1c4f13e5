/*
 * Sends only the user session id; the order paid is that session's order.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Pays the order with an external wallet (POST RESTTicketing.svc/order/externalwalletpayment).
 */
public class ExternalWalletPaymentRequest extends BaseRequest {
    public String UserSessionId;
}
