/*
 * Accessors for the points payment switch, its authorisation and token addresses, the client id,
 * and the minimum order value in cents.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * Paying part of an order with frequent flyer points, through the points provider's OAuth sign-in.
 */
public interface QantasPointsSettings {

    boolean qantasPaymentEnabled();

    String qantasPaymentAuthUrl();

    String qantasPaymentTokenUrl();

    String qantasPaymentClientId();

    int qantasPaymentMinOrderValueCents();
}
