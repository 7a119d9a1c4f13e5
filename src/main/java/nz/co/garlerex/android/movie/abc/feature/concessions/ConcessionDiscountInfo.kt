package nz.co.garlerex.android.movie.abc.feature.concessions

import java.io.Serializable

/**
 * The discount a concession or modifier can take. DiscountType 0 is a loyalty recognition, 1 a
 * price reduction to PriceToUseInCents, 2 a percentage (DiscountValue) and 3 an amount off
 * (DiscountValue, in cents).
 */
data class ConcessionDiscountInfo(
    val Code: String?,
    val DiscountType: Int,
    val DiscountValue: Double,
    val PriceToUseInCents: Int,
    val MaxQuantity: Int,
    val PointsCost: Double
) : Serializable
