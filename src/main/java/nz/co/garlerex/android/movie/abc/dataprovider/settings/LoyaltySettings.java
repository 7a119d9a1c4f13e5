/*
 * Loyalty accessors: sign-in and sign-up options, password length limits, the card wallet and its
 * barcode, point display and the watchlist switch.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import com.google.zxing.BarcodeFormat;

public interface LoyaltySettings {

    boolean getLoyaltyEnabled();

    boolean getCardWalletEnabled();

    boolean getSignInUsingEmail();

    SignUpOption getSignUpOption();

    String getExternalSignUpURL();

    String getResetPasswordUrl();

    String getSignupTermsAndConditionsUrl();

    String getDefaultClubId();

    int getPasswordMinLength();

    /**
     * 0 means no upper limit.
     */
    int getPasswordMaxLength();

    /**
     * VistaSettings defaults this to QR_CODE when the stored name matches no format.
     */
    BarcodeFormat getLoyaltyBarcodeFormat();

    /**
     * Decimal places shown for point balances.
     */
    int getLoyaltyDisplayPoints();

    boolean watchlistEnabled();
}
