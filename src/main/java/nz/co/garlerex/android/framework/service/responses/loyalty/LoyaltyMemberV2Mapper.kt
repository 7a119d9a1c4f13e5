package nz.co.garlerex.android.framework.service.responses.loyalty

import nz.co.garlerex.android.movie.mobileApi.models.loyalty.ExpiryPointsV2Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberSubscriptionsV2Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberV2Entity
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.MemberBalanceV2Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.NameTranslationV2Response
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.PushNotificationSubscriptionV2Response

import unnamed.ExpiryPoints
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import unnamed.MemberBalance
import unnamed.NameTranslation
import unnamed.Platform
import unnamed.PushNotificationSubscription

/**
 * The receiver is nullable, so a null entity gives a null member and callers can invoke this
 * without a safe call. Nested lists and objects that are null stay null rather than becoming
 * empty.
 */
internal fun LoyaltyMemberV2Entity?.toDomain(): LoyaltyMember? = this?.let {
  LoyaltyMember(
      memberId = memberId,
      firstName = firstName,
      lastName = lastName,
      cardNumber = cardNumber,
      email = email,
      clubID = clubID,
      balanceList = balanceList?.map { it.toDomain() },
      userName = userName,
      password = password,
      address1 = address1,
      dateOfBirth = dateOfBirth?.validDateOfBirth(),
      gender = gender,
      preferredComplex = preferredComplex,
      preferredComplexList = preferredComplexList,
      clubName = clubName,
      expiryPointsList = expiryPointsList?.map { it.toDomain() },
      memberLevelName = memberLevelName,
      giftCard = giftCard,
      giftCardBalance = giftCardBalance,
      homePhone = homePhone,
      mobilePhone = mobilePhone,
      nationalId = nationalId,
      externalId = externalId,
      pushNotificationSubscription = pushNotificationSubscription?.toDomain(),
      isAnonymous = isAnonymous,
      sendNewsletter = sendNewsletter,
      memberImage = memberImage,
      subscriptions = subscriptions?.toDomain()
  )
}

/**
 * Every balance field is copied as it is, and only the translations list is remapped, one element
 * at a time.
 */
internal fun MemberBalanceV2Response.toDomain() = MemberBalance(
    balanceTypeID = balanceTypeID,
    name = name,
    message = message,
    pointsRemaining = pointsRemaining,
    lifetimePointsBalanceDisplay = lifetimePointsBalanceDisplay,
    isDefault = isDefault,
    nameAlt = nameAlt,
    nameTranslations = nameTranslations?.map { it.toDomain() },
    redemptionRate = redemptionRate
)

internal fun NameTranslationV2Response.toDomain() = NameTranslation(
    languageTag = languageTag,
    text = text
)

internal fun ExpiryPointsV2Response.toDomain() = ExpiryPoints(
    pointsExpiring = pointsExpiring,
    expireOn = expireOn,
    balanceTypeId = balanceTypeId
)

internal fun PushNotificationSubscriptionV2Response.toDomain(): PushNotificationSubscription {
  // The platform is resolved but not carried into the domain model
  val resolvedPlatform = when(platform) {
    "Google" -> Platform.Google
    "Apple" -> Platform.Apple
    else -> Platform.None
  }
  return PushNotificationSubscription(
      pushToken = pushToken
  )
}
