package nz.co.garlerex.android.framework.service.responses.loyalty

import unnamed.bz2
import unnamed.wg3

/**
 * Numeric fields default to zero when absent; ExpireOn has no default.
 */
data class ExpiryPointsV1Response(
        var PointsExpiring: Double = 0.0,
        var ExpireOn: wg3?,
        var BalanceTypeId: Int = 0) {
    fun toDomain() = bz2(PointsExpiring, ExpireOn, BalanceTypeId)
}
