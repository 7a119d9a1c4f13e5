/*
 * Holds a V1 member balance and converts it to the same MemberBalance that the V2 mapper builds,
 * copying each field and mapping each name translation. When callers leave out the points or the
 * default flag, the constructor fills in 0.0 and false, and a null translations list stays null.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import unnamed.MemberBalance

internal data class MemberBalanceV1Response(
  val BalanceTypeID: String?,
  val Name: String?,
  val Message: String?,
  val PointsRemaining: Double = 0.0,
  val LifetimePointsBalanceDisplay: Double = 0.0,
  val IsDefault: Boolean = false,
  val NameAlt: String?,
  val NameTranslations: List<NameTranslationV1Response>?,
  val RedemptionRate: Float?
) {
  fun toDomain() = MemberBalance(
      balanceTypeID = BalanceTypeID,
      name = Name,
      message = Message,
      pointsRemaining = PointsRemaining,
      lifetimePointsBalanceDisplay = LifetimePointsBalanceDisplay,
      isDefault = IsDefault,
      nameAlt = NameAlt,
      nameTranslations = NameTranslations?.map { it.toDomain() },
      redemptionRate = RedemptionRate
  )
}
