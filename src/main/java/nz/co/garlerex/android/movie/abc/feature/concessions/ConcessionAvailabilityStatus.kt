/*
 * Either a concession can be bought, or it can't, with a restricted flag and an optional reason.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

sealed class ConcessionAvailabilityStatus {
    object Purchasable : ConcessionAvailabilityStatus()
    data class NotPurchasable(val isRestricted: Boolean, val notPurchasableReason: String? = null) : ConcessionAvailabilityStatus()
}
