/*
 * A sealed set of singleton destinations, so a when over it needs no else branch.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

/** Where a reward is used: the film list, the cinema list or food and drink. */
sealed class LoyaltyRewardDetailsNavigation {
    object OpenMovie : LoyaltyRewardDetailsNavigation()
    object OpenCinema : LoyaltyRewardDetailsNavigation()
    object OpenFoodAndDrink : LoyaltyRewardDetailsNavigation()
}
