package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import org.joda.time.DateTime

import unnamed.ExpiryPoints
import unnamed.MemberBalance
import unnamed.PushNotificationSubscription

/**
 * The loyalty member as the app keeps it, mapped from both the V1 and the V2 member responses and
 * filled field by field from the sign-up and update forms.
 */
data class LoyaltyMember(
    var memberId: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var cardNumber: String? = null,
    var email: String? = null,
    var clubID: String? = null,
    var balanceList: List<MemberBalance>? = null,
    var userName: String? = null,
    var password: String? = null,
    var address1: String? = null,
    var dateOfBirth: DateTime? = null,
    var gender: String? = null,
    var preferredComplex: Int? = null,
    var preferredComplexList: List<Int>? = null,
    var clubName: String? = null,
    var expiryPointsList: List<ExpiryPoints>? = null,
    var memberLevelName: String? = null,
    var giftCard: Boolean = false,
    var giftCardBalance: Double = 0.0,
    var homePhone: String? = null,
    var mobilePhone: String? = null,
    var nationalId: String? = null,
    var externalId: String? = null,
    var pushNotificationSubscription: PushNotificationSubscription? = null,
    var isAnonymous: Boolean = false,
    var sendNewsletter: Boolean? = null,
    var memberImage: String? = null,
    var subscriptions: LoyaltyMemberSubscriptions? = null
) {
    /**
     * The member's balance of the given type, or null when the member has none of that type.
     */
    fun getBalance(balanceTypeId: String?): MemberBalance? =
        balanceList?.firstOrNull { it.balanceTypeID == balanceTypeId }
}
