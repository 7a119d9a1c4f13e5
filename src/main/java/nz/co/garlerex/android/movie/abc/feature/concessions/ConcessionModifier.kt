/*
 * Holds one modifier option's id, description, prices, quantity and discount, and exposes its id
 * and name to selling-limit checks.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionSellingLimits
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.IConcessionWithSellingLimits
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeRestriction

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class ConcessionModifier(
    val modifierId: String = "",
    val modifierDescription: String = "",
    val priceInCents: Int = 0,
    val retailPriceInCents: Int = 0,
    val quantity: Int = 0,
    val discountAvailable: ConcessionDiscountInfo? = null,
    override val sellingLimits: ConcessionSellingLimits? = null,
    override val sellingTimeRestrictions: List<SellingTimeRestriction> = emptyList()
) : IConcessionWithSellingLimits {

    /**
     * These are fixed when the instance is constructed; copy() builds a new instance, so the
     * values follow the copied modifierId and modifierDescription.
     */
    override val idForSellingLimits: String = modifierId

    override val nameForSellingLimits: String = modifierDescription

    /**
     * A modifier has no children for selling limits, so only its own limits apply.
     */
    override val allChildrenForSellingLimits: List<IConcessionWithSellingLimits> = emptyList()
}
