/*
 * Declares access to the anonymous loyalty member and that member's messages, either of which may
 * be null.
 */
package nz.co.garlerex.android.movie.abc.appservice
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.LoyaltyMessage


interface IAnonymousMemberService {
    fun getAnonymousMember(): LoyaltyMember?
    fun getAnonymousMemberMessages(): Array<LoyaltyMessage>?
}
