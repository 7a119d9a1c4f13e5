/*
 * Holds a list of saved cards, each with a token, masked number, expiry and type; Cards is null
 * until filled.
 */
package nz.co.garlerex.android.framework.service.responses;

import java.util.List;

/**
 * The cards saved in the member's card wallet.
 */
public class GetCardWalletResponse extends Response {
    public List<Card> Cards;

    public static class Card {
        /** The wallet's reference for the card, used to pay with it. */
        public String Token;
        public String MaskedCardNumber;
        /** yyyyMMdd. */
        public String ExpiryDate;
        public String CardType;
    }
}
