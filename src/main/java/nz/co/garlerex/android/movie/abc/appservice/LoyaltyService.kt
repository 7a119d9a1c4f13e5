package nz.co.garlerex.android.movie.abc.appservice

import java.io.File

import nz.co.garlerex.android.movie.abc.utils.Optional
import io.reactivex.Completable
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.LoyaltyItem
import unnamed.LoyaltyMessage
import unnamed.LoyaltyActivity
import unnamed.LoyaltyMemberItems
import io.reactivex.Observable
import io.reactivex.Single


/**
 * Loyalty member session, messages, balances and account operations, on top of the anonymous
 * member access.
 */
interface LoyaltyService : IAnonymousMemberService {
    fun getCurrentLoyaltyMember(): LoyaltyMember?

    fun getCurrentLoyaltyMemberId(): String?

    val loyaltyMemberId: String?

    /**
     * Null when no member is logged in.
     */
    val userSessionIdIfUserIsLoggedIn: String?

    fun getLoyaltySessionToken(): String?

    /**
     * Emits the logged-in member on success.
     */
    fun loginLoyaltyMember(login: String, password: String): Single<LoyaltyMember>

    fun logoutLoyaltyMember(): Completable

    fun clearAnonymousMember(): Completable

    fun markMessageAsRead(message: LoyaltyMessage): Completable

    fun getUnreadMessageCount(): Int

    fun getDefaultBalanceTypeRedemptionRate(): Double

    /**
     * Null is a possible result for the given balance type.
     */
    fun getLoyaltyBalance(balanceType: String? = null): Double?

    fun getPaymentBalanceTypeRedemptionRate(): Double

    /**
     * Attempt to create and log in a new loyalty member
     * @param loyaltyMember Loyalty member instance containing member details
     * @return the created member's details if successful, or error reason otherwise
     */
    fun createNewMemberAndLogin(loyaltyMember: LoyaltyMember): Single<LoyaltyMember>

    fun trackMemberActivities(loyaltyMemberActivities: List<LoyaltyActivity>?): Completable

    fun getLoyaltyMemberMessages(): Array<LoyaltyMessage>?

    fun getLoyaltyMemberItemForIdAsync(loyaltyItemId: String?): Single<LoyaltyItem>

    fun getLoyaltyMessageForIdAsync(loyaltyMessageId: String?): Single<LoyaltyMessage>

    /**
     * Null when no loyalty member is held; GetHelpServiceImpl then sends no member value.
     */
    fun getLoyaltyMember(): LoyaltyMember?

    fun getLoyaltyMemberItems(): LoyaltyMemberItems?

    fun reloadLoyaltyItems(): Completable

    /**
     * Emits an empty Optional when there is no photo file.
     */
    fun getMemberPhoto(): Observable<Optional<File>>

    fun attemptLoginForCreatedMember(member: LoyaltyMember): Single<LoyaltyMember>

    fun shouldFetchSavedCards(): Boolean

    /**
     * Checked before reading loyaltyMemberId when looking up a parent booking.
     */
    fun isMemberLoggedIn(): Boolean

    /**
     * Attempt to update loyalty member information to match the input member instance.
     * @param member Loyalty member instance containing updated member details.
     */
    fun updateLoyaltyMember(member: LoyaltyMember): Single<Boolean>

    /**
     * Emits whether the password change succeeded.
     */
    fun changeMemberPassword(member: LoyaltyMember, oldPassword: String): Single<Boolean>
}
