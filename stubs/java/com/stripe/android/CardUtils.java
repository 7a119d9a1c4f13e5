/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android, before 10), a card-payment SDK whose
 * versions the registry does not serve. The app uses only its card entry and card checks, and sends the card
 * to the cinema server itself; only the members the app calls.
 */
package com.stripe.android;

import com.stripe.android.model.Card;

public final class CardUtils {
    private CardUtils() {
    }

    /** True for a number of the right length for its brand that passes the Luhn check. */
    public static boolean isValidCardNumber(String cardNumber) {
        String digits = Card.normalize(cardNumber);
        return digits != null && Card.validLength(digits, getPossibleCardType(digits, false)) && Card.passesLuhn(digits);
    }

    /** The brand (Card.VISA, ...) that the number's first digits belong to, or Card.UNKNOWN. */
    public static String getPossibleCardType(String cardNumber, boolean shouldNormalize) {
        String digits = shouldNormalize ? Card.normalize(cardNumber) : cardNumber;
        return Card.brandOf(digits);
    }
}
