/*
 * A saved wallet card with its token, masked number, card type and yyyyMMdd expiry. It can show
 * the expiry as a localised month and two-digit year.
 */
package nz.co.garlerex.android.movie.abc.models;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.application.StringResources;

/**
 * A payment card saved in the member's card wallet.
 */
public class WalletCard {

    /**
     * A saved credit card is the only kind.
     */
    public enum WalletCardType {
        SavedCreditCard
    }

    public final WalletCardType type;
    /** The wallet's reference for the card, used to pay with it. */
    public final String token;
    public final String maskedCardNumber;
    /** yyyyMMdd. */
    public final String expiryDate;
    public final String cardType;

    public WalletCard(WalletCardType type, String token, String maskedCardNumber, String expiryDate, String cardType) {
        this.type = type;
        this.token = token;
        this.maskedCardNumber = maskedCardNumber;
        this.expiryDate = expiryDate;
        this.cardType = cardType;
    }

    /**
     * The expiry as month and two-digit year, e.g. "Expires 03/27"; empty when unknown (a booking's
     * payment without an expiry gives "nullnull01").
     */
    public String getFormattedExpiryDate(StringResources stringResources) {
        // At least six digits are needed to cut out the year and the month; anything else gives an
        // empty string.
        if (expiryDate == null || !expiryDate.matches("\\d{6,}")) {
            return "";
        }
        // For example, "20270315" passes month "03" and year "27" to the format resource.
        return stringResources.getString(R.string.wallet_card_expiry_format,
                expiryDate.substring(4, 6), expiryDate.substring(2, 4));
    }
}
