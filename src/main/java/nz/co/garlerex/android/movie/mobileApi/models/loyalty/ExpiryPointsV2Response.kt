package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import unnamed.wg3

/**
 * Points due to lapse on expireOn for one balance type.
 */
data class ExpiryPointsV2Response(
    val pointsExpiring: Double,
    val expireOn: wg3,
    val balanceTypeId: Int
)
