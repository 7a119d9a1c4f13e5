package nz.co.garlerex.android.movie.abc.feature.deals.data

import java.io.Serializable

/**
 * Simplified concession deal: a deal definition with its eligible concession components
 * and redemption quantities.
 */
@Suppress("unused")
class SimpleConcessionDeal(val dealDefinitionId: String,
                           val quantityAvailableForRedemption: Int,
                           val dealName: String?,
                           val minimumRequired: Int,
                           val maxAvailable: Int,
                           val eligibleDealConcession: ArrayList<ConcessionDealComponent>,

                           /**
                            * Note, this is "nominalRedeemableQuantity" and not a "Map<ConcessionCode, Quantity>".
                            */
                           val nominalRedeemableQuantity: Int)
    : Serializable {

    /**
     * Returns the first component whose concessionCode matches, or null when none does; duplicates
     * after the first are never returned.
     */
    fun getDealComponent(concessionId: String): ConcessionDealComponent? {
        return eligibleDealConcession.firstOrNull { it.concessionCode == concessionId }
    }

    /**
     * Product of the two counts, e.g. maxAvailable 2 and quantityAvailableForRedemption 3 give 6;
     * either being zero gives zero.
     */
    val maxQty: Int
        get() = maxAvailable * quantityAvailableForRedemption
}
