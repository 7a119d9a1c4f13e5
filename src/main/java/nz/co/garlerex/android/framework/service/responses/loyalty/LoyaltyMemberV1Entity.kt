package nz.co.garlerex.android.framework.service.responses.loyalty

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import org.joda.time.DateTime

/**
 * Any key missing from the JSON keeps its default: null for most properties, false for GiftCard
 * and IsAnonymous, and 0.0 for GiftCardBalance. Because these three are non-nullable, a caller
 * cannot tell an absent value from a real false or zero. SendNewsletter is nullable, so it keeps
 * that difference. The JSON key PhotoUri fills memberImage, and it is the only read-only val. All
 * other properties are var and stay mutable.
 */
internal data class LoyaltyMemberV1Entity(
    @SerializedName("MemberId") var MemberId: String? = null,
    @SerializedName("FirstName") var FirstName: String? = null,
    @SerializedName("LastName") var LastName: String? = null,
    @SerializedName("CardNumber") var CardNumber: String? = null,
    @SerializedName("Email") var Email: String? = null,
    @SerializedName("ClubID") var ClubID: String? = null,
    @SerializedName("BalanceList") var BalanceList: List<MemberBalanceV1Response>? = null,
    @SerializedName("UserName") var UserName: String? = null,
    @SerializedName("Password") var Password: String? = null,
    @SerializedName("Address1") var Address1: String? = null,
    @SerializedName("DateOfBirth") var DateOfBirth: DateTime? = null,
    @SerializedName("Gender") var Gender: String? = null,
    @SerializedName("PreferredComplex") var PreferredComplex: Int? = null,
    @SerializedName("PreferredComplexList") var PreferredComplexList: List<Int>? = null,
    @SerializedName("ClubName") var ClubName: String? = null,
    @SerializedName("ExpiryPointsList") var ExpiryPointsList: List<ExpiryPointsV1Response>? = null,
    @SerializedName("MemberLevelName") var MemberLevelName: String? = null,
    @SerializedName("GiftCard") var GiftCard: Boolean = false,
    @SerializedName("GiftCardBalance") var GiftCardBalance: Double = 0.0,
    @SerializedName("HomePhone") var HomePhone: String? = null,
    @SerializedName("MobilePhone") var MobilePhone: String? = null,
    @SerializedName("NationalID") var NationalID: String? = null,
    @SerializedName("ExternalID") var ExternalID: String? = null,
    @SerializedName("PushNotificationSubscription")
    var PushNotificationSubscription: PushNotificationSubscriptionV1Response? = null,
    @SerializedName("IsAnonymous") var IsAnonymous: Boolean = false,
    @SerializedName("SendNewsletter") var SendNewsletter: Boolean? = null,
    @SerializedName("PhotoUri") val memberImage: String? = null,
    @SerializedName("Subscriptions") var subscriptions: LoyaltyMemberSubscriptionsV1Response? = null
) {
    // Arguments are passed to LoyaltyMember by position, so their order must match its constructor exactly;
    // swapping two same-typed fields such as FirstName and LastName would compile but corrupt
    // data. Nested lists and objects are converted only when present, leaving null as null, and
    // DateOfBirth is passed through validDateOfBirth rather than copied directly.
    fun toDomain() =
        LoyaltyMember(
            MemberId,
            FirstName,
            LastName,
            CardNumber,
            Email,
            ClubID,
            BalanceList?.map { it.toDomain() },
            UserName,
            Password,
            Address1,
            DateOfBirth?.validDateOfBirth(),
            Gender,
            PreferredComplex,
            PreferredComplexList,
            ClubName,
            ExpiryPointsList?.map { it.toDomain() },
            MemberLevelName,
            GiftCard,
            GiftCardBalance,
            HomePhone,
            MobilePhone,
            NationalID,
            ExternalID,
            PushNotificationSubscription?.toDomain(),
            IsAnonymous,
            SendNewsletter,
            memberImage,
            subscriptions?.toDomain()
        )
}
