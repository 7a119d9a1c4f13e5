/*
 * Converts a V1 loyalty response to the shared LoyaltyModel, copying the result code and session
 * token and mapping the member only when it is present.
 */
package nz.co.garlerex.android.framework.service.responses.loyalty

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import unnamed.LoyaltyModel

internal data class LoyaltyModelV1Response(
  var Result: ResultCode?,
  var LoyaltyMember: LoyaltyMemberV1Entity?,
  var LoyaltySessionToken: String?
) {
  fun toDomain() = LoyaltyModel(
      result = Result,
      loyaltyMember = LoyaltyMember?.toDomain(),
      loyaltySessionToken = LoyaltySessionToken
  )
}
