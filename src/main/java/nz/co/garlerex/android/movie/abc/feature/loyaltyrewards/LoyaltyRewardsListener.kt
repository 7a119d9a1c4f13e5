/*
 * A single callback that receives the tapped row's recognition id.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

/** Told when a reward row is tapped. */
interface LoyaltyRewardsListener {
    fun onRewardsClicked(recognitionId: String)
}
