/*
 * Payment accessors: currency, card payment mode, service fee, order timeout, and switches for
 * gift cards, loyalty points and other payment providers.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface PaymentSettings {

    String getCurrencySymbol();

    /**
     * VistaSettings defaults to CREDIT when the stored text names no method.
     */
    PaymentMethod getPaymentMethod();

    /**
     * The provider name sent when paying on a web payment page.
     */
    String getWebPaymentProvider();

    String getCreditDisabledMessage();

    /**
     * A service fee added to each ticket; 0 means none.
     */
    long getServiceFeeInCents();

    String getServiceFeeMessage();

    /**
     * How long an order (its held seats) lasts, in minutes.
     */
    int getOrderTimeoutMinutes();

    boolean isGiftCardPaymentEnabled();

    boolean isGiftCardPinVisible();

    boolean isMultipleGiftCardPaymentsAllowed();

    boolean isLoyaltyPointPaymentEnabled();

    boolean getOcbcEnabled();

    boolean getPaymentBraintreeEnabled();

    boolean isMasterpassEnabled();
}
