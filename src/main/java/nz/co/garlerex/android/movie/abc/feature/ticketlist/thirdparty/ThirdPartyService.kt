/*
 * Declares the remote operations for third-party membership cards. They fetch saved card numbers,
 * store a card, and validate a quantity of member tickets against one card, each returned as a
 * deferred Rx result.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.responses.ValidateMemberTicketResponse
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType

interface ThirdPartyService {

    class NetworkError : Exception()

    /** The cards saved for the membership; none without a membership name. */
    fun getSavedCardNumbers(thirdPartyMembershipName: String?): Single<List<String>>

    fun storeCard(cardNumber: String, thirdPartyMembershipName: String): Completable

    /**
     * In this feature, quantity is the tentative total for this ticket type and card, including
     * the ticket being added.
     */
    fun validateMemberTickets(ticketType: TicketType, quantity: Int, cardNumber: String): Single<ValidateMemberTicketResponse>
}
