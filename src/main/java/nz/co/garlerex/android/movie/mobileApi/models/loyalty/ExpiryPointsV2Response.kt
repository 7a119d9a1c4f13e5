/*
 * Points due to expire: the amount, the expiry time and the balance type id.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import org.joda.time.DateTime

data class ExpiryPointsV2Response(
    val pointsExpiring: Double,
    val expireOn: DateTime,
    val balanceTypeId: Int
)
