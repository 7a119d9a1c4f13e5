/*
 * Keeps lists of saved card numbers in a storage, one list per membership name. Adding a card
 * reads the stored array, skips the card if it is already there, and otherwise writes the whole
 * list back.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import com.google.inject.Inject

class ThirdPartyLoyaltyCardRepositoryImpl @Inject constructor(
    private val thirdPartyTicketStorage: ThirdPartyTicketStorage
) : ThirdPartyLoyaltyCardRepository {

    override fun getSavedCardNumbers(thirdPartyMembershipName: String): ArrayList<String> {
        val cards = thirdPartyTicketStorage.retrieve(thirdPartyMembershipName)
        // Copies the array into a mutable list so callers can add to it without touching the
        // storage.
        return ArrayList(cards.toList())
    }

    override fun removeAllSavedCardNumbers() =
        thirdPartyTicketStorage.clear()


    override fun storeThirdPartyTicketCard(
        cardNumber: String,
        thirdPartyMembershipName: String
    ): Boolean {
        val existingValues = getSavedCardNumbers(thirdPartyMembershipName)

        if (existingValues.contains(cardNumber)) {
            // A duplicate card returns false and makes no write.
            return false
        }

        existingValues.add(cardNumber)

        // Overwrites the stored array for this membership with the full list, old cards plus the
        // new one.
        thirdPartyTicketStorage.store(
            thirdPartyMembershipName,
            existingValues.toTypedArray()
        )
        return true
    }
}
