/*
 * Carries the user session id and a cinema id, both null until set.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * Asks for the cards saved in the member's card wallet (POST RESTTicketing.svc/wallet).
 */
public class GetCardWalletRequest extends BaseRequest {
    public String UserSessionId;
    public String CinemaId;
}
