package nz.co.garlerex.android.framework.service.responses;

/**
 * The reply to paying with an external wallet.
 */
public class ExternalWalletPaymentResponse extends Response {
}
