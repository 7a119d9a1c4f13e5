/*
 * Card numbers are grouped by membership name. getSavedCardNumbers returns a mutable ArrayList for
 * one name, and removeAllSavedCardNumbers empties every group.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

/**
 * The member cards of third-party schemes the customer has used, per scheme.
 */
interface ThirdPartyLoyaltyCardRepository {
    fun getSavedCardNumbers(thirdPartyMembershipName: String): ArrayList<String>

    fun removeAllSavedCardNumbers()

    /** False when the card is saved already. */
    fun storeThirdPartyTicketCard(cardNumber: String, thirdPartyMembershipName: String): Boolean
}
