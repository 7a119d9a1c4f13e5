/*
 * Converts a V2 loyalty response to the same LoyaltyModel that V1 produces. The member is mapped
 * without a safe call because its mapper accepts a null entity and returns null.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberV2Entity

import unnamed.LoyaltyModel

internal data class LoyaltyModelV2Response(
  val result: ResultCode?,
  val loyaltyMember: LoyaltyMemberV2Entity?,
  val loyaltySessionToken: String?
) {
  fun toDomain() = LoyaltyModel(
      result = result,
      loyaltyMember = loyaltyMember.toDomain(),
      loyaltySessionToken = loyaltySessionToken
  )
}
