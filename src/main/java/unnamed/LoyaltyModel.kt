package unnamed

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

/**
 * Result of a loyalty validate or create call, for V1 and V2 responses alike.
 */
data class LoyaltyModel(
    val result: ResultCode?,
    val loyaltyMember: LoyaltyMember?,
    val loyaltySessionToken: String?
)
