/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android, before 10), a card-payment SDK whose
 * versions the registry does not serve. The app uses only its card entry and card checks, and sends the card
 * to the cinema server itself; only the members the app calls.
 * A card as entered: number, expiry month (1-12) and year, CVC, and the checks on them.
 */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    public static final String AMERICAN_EXPRESS = "American Express";
    public static final String DISCOVER = "Discover";
    public static final String JCB = "JCB";
    public static final String DINERS_CLUB = "Diners Club";
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String UNIONPAY = "UnionPay";
    public static final String UNKNOWN = "Unknown";

    private final String number;
    private final String cvc;
    private final Integer expMonth;
    private final Integer expYear;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = normalize(number);
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public String getNumber() {
        return number;
    }

    public String getCVC() {
        return cvc;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getBrand() {
        return brandOf(number);
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && (cvc == null || validateCVC());
    }

    public boolean validateNumber() {
        return number != null && validLength(number, getBrand()) && passesLuhn(number);
    }

    /** A real month that has not ended yet; two-digit years count from 2000. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    /** Four digits for American Express, three for the other known brands, three or four when unknown. */
    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("[0-9]+")) {
            return false;
        }
        String brand = getBrand();
        if (AMERICAN_EXPRESS.equals(brand)) {
            return cvc.length() == 4;
        }
        return UNKNOWN.equals(brand) ? cvc.length() == 3 || cvc.length() == 4 : cvc.length() == 3;
    }

    /** The digits of the number, without the spaces or dashes people type; null for null. */
    public static String normalize(String cardNumber) {
        return cardNumber == null ? null : cardNumber.trim().replaceAll("[ -]", "");
    }

    public static String brandOf(String digits) {
        if (digits == null || !digits.matches("[0-9]{2,}.*")) {
            return UNKNOWN;
        }
        int two = Integer.parseInt(digits.substring(0, 2));
        int four = digits.length() >= 4 && digits.substring(0, 4).matches("[0-9]{4}") ? Integer.parseInt(digits.substring(0, 4)) : -1;
        if (two == 34 || two == 37) {
            return AMERICAN_EXPRESS;
        }
        if (two == 60 || two == 64 || two == 65) {
            return DISCOVER;
        }
        if (two == 35) {
            return JCB;
        }
        if (two == 30 || two == 36 || two == 38 || two == 39) {
            return DINERS_CLUB;
        }
        if (digits.charAt(0) == '4') {
            return VISA;
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        }
        if (two == 62) {
            return UNIONPAY;
        }
        return UNKNOWN;
    }

    public static boolean validLength(String digits, String brand) {
        int length = digits.length();
        if (AMERICAN_EXPRESS.equals(brand)) {
            return length == 15;
        }
        if (DINERS_CLUB.equals(brand)) {
            return length == 14 || length == 16;
        }
        // The real SDK rejects any number whose brand is unknown. Here a number of unknown brand
        // passes this check at 12 to 19 digits, so a 13-digit number starting with 10 counts as
        // valid once it passes Luhn.
        return length == 16 || (UNKNOWN.equals(brand) && length >= 12 && length <= 19);
    }

    public static boolean passesLuhn(String digits) {
        if (!digits.matches("[0-9]+")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
