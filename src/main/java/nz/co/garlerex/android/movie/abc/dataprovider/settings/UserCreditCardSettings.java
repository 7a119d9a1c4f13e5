/*
 * Get and set pairs for the card number, expiry month, expiry year and holder name, each nullable,
 * plus a presence check and a clear.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import androidx.annotation.Nullable;

/**
 * The credit card the user asked the app to remember.
 */
public interface UserCreditCardSettings {

    @Nullable
    String getCardNumber();

    void setCardNumber(@Nullable String cardNumber);

    @Nullable
    String getCardExpiryMonth();

    void setCardExpiryMonth(@Nullable String month);

    @Nullable
    String getCardExpiryYear();

    void setCardExpiryYear(@Nullable String year);

    @Nullable
    String getCardHolderName();

    void setCardHolderName(@Nullable String name);

    /**
     * SharedPreferencesUserSettings answers true only for a non-empty stored number.
     */
    boolean haveSavedCard();

    /**
     * Forgets the saved card.
     */
    void clear();
}
