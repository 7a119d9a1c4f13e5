package nz.co.garlerex.android.movie.abc.appservice

import java.io.File

import nz.co.garlerex.android.movie.abc.utils.Optional

import unnamed.de2
import unnamed.ez2
import unnamed.gx2
import unnamed.hx2
import unnamed.jx2
import unnamed.kx2
import unnamed.se2
import unnamed.ze2

/**
 * Loyalty member session, messages, balances and account operations, on top of the anonymous
 * member access.
 */
interface LoyaltyService : IAnonymousMemberService {
    fun getCurrentLoyaltyMember(): ez2

    fun getCurrentLoyaltyMemberId(): String

    val loyaltyMemberId: String

    /**
     * Null when no member is logged in.
     */
    val userSessionIdIfUserIsLoggedIn: String?

    fun getLoyaltySessionToken(): String

    /**
     * Emits the logged-in member on success.
     */
    fun loginLoyaltyMember(memberId: String, password: String): ze2<ez2>

    fun logoutLoyaltyMember(): de2

    fun clearAnonymousMember(): de2

    fun markMessageAsRead(message: hx2): de2

    fun getUnreadMessageCount(): Int

    fun getDefaultBalanceTypeRedemptionRate(): Double

    /**
     * Null is a possible result for the given balance type.
     */
    fun getLoyaltyBalance(balanceType: String): Double?

    fun getPaymentBalanceTypeRedemptionRate(): Double

    /**
     * Attempt to create and log in a new loyalty member
     * @param loyaltyMember Loyalty member instance containing member details
     * @return the created member's details if successful, or error reason otherwise
     */
    fun createNewMemberAndLogin(loyaltyMember: ez2): ze2<ez2>

    fun trackMemberActivities(loyaltyMemberActivities: List<jx2>): de2

    fun getLoyaltyMemberMessages(): Array<hx2>

    fun getLoyaltyMemberItemForIdAsync(loyaltyItemId: String): ze2<gx2>

    fun getLoyaltyMessageForIdAsync(loyaltyMessageId: String): ze2<hx2>

    /**
     * Null when no loyalty member is held; GetHelpServiceImpl then sends no member value.
     */
    fun getLoyaltyMember(): ez2?

    fun getLoyaltyMemberItems(): kx2?

    fun reloadLoyaltyItems(): de2

    /**
     * Emits an empty Optional when there is no photo file.
     */
    fun getMemberPhoto(): se2<Optional<File>>

    fun attemptLoginForCreatedMember(member: ez2): ze2<ez2>

    fun shouldFetchSavedCards(): Boolean

    /**
     * Checked before reading loyaltyMemberId when looking up a parent booking.
     */
    fun isMemberLoggedIn(): Boolean

    /**
     * Attempt to update loyalty member information to match the input member instance.
     * @param member Loyalty member instance containing updated member details.
     */
    fun updateLoyaltyMember(member: ez2): ze2<Boolean>

    /**
     * Emits whether the password change succeeded.
     */
    fun changeMemberPassword(member: ez2, newPassword: String): ze2<Boolean>
}
