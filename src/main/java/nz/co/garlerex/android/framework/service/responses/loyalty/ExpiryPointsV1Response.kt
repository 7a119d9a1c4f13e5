package nz.co.garlerex.android.framework.service.responses.loyalty

import unnamed.ExpiryPoints
import org.joda.time.DateTime

/**
 * Numeric fields default to zero when absent; ExpireOn has no default.
 */
data class ExpiryPointsV1Response(
        var PointsExpiring: Double = 0.0,
        var ExpireOn: DateTime?,
        var BalanceTypeId: Int = 0) {
    fun toDomain() = ExpiryPoints(PointsExpiring, ExpireOn, BalanceTypeId)
}
