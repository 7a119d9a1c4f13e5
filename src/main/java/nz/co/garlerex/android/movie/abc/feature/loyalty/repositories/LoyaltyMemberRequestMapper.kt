package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import nz.co.garlerex.android.framework.service.responses.loyalty.LoyaltyMemberV1Entity
import nz.co.garlerex.android.framework.service.responses.loyalty.PushNotificationSubscriptionV1Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.Platform

/**
 * The member as the V1 loyalty requests (create, update) carry it: the details the member gives,
 * without the balances the server keeps. The push registration is this (Android) device's.
 */
internal fun LoyaltyMember.toRequest() = LoyaltyMemberV1Entity(
    MemberId = memberId,
    FirstName = firstName,
    LastName = lastName,
    CardNumber = cardNumber,
    Email = email,
    ClubID = clubID,
    UserName = userName,
    Password = password,
    Address1 = address1,
    DateOfBirth = dateOfBirth,
    Gender = gender,
    PreferredComplex = preferredComplex,
    PreferredComplexList = preferredComplexList,
    ClubName = clubName,
    MemberLevelName = memberLevelName,
    GiftCard = giftCard,
    GiftCardBalance = giftCardBalance,
    HomePhone = homePhone,
    MobilePhone = mobilePhone,
    NationalID = nationalId,
    ExternalID = externalId,
    PushNotificationSubscription = pushNotificationSubscription?.let { PushNotificationSubscriptionV1Response(it.pushToken, Platform.Google) },
    IsAnonymous = isAnonymous,
    SendNewsletter = sendNewsletter
)
