package unnamed

import org.joda.time.DateTime

/**
 * Points of one balance type that lapse on expireOn.
 */
data class ExpiryPoints(val pointsExpiring: Double, val expireOn: DateTime?, val balanceTypeId: Int)
