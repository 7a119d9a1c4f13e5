/*
 * Holds one concession modifier's data, with every field nullable, and orders modifiers
 * alphabetically by description regardless of letter case.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionSellingLimitsEntity
import nz.co.garlerex.android.movie.mobileApi.models.concessions.ConcessionTimeRestrictionEntity

data class ConcessionModifierEntity(
    val id: String?,
    val description: String?,
    val priceInCents: Int?,
    val quantity: Int?,
    val discountsAvailable: List<ConcessionDiscountEntity>?,
    val sellingLimits: ConcessionSellingLimitsEntity?,
    val sellingTimeRestrictions: List<ConcessionTimeRestrictionEntity>?
) : Comparable<ConcessionModifierEntity> {

    override fun compareTo(other: ConcessionModifierEntity): Int {
        // Either side having a null description throws NullPointerException; lowercasing uses the
        // default locale, so "Cola" and "cola" compare equal.
        val lowercaseSelf = description!!.toLowerCase()
        val lowercaseOther = other.description!!.toLowerCase()
        return lowercaseSelf.compareTo(lowercaseOther)
    }
}
