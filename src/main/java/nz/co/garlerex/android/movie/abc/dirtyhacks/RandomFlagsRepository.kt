/*
 * A singleton that holds one value between screens: one screen sets the food and drink delivery
 * mode, a later one reads it, and setting null clears it.
 */
package nz.co.garlerex.android.movie.abc.dirtyhacks

import com.google.inject.Singleton

/**
 * Flags handed between screens that have no other way to reach each other.
 */
@Singleton
class RandomFlagsRepository {

    private var deliveryOptionForFoodAndDrinkFlow: Int? = null

    /**
     * The concession delivery mode chosen for the food and drink flow, null when none was chosen.
     */
    fun getDeliveryOptionForFoodAndDrinkFlow(): Int? = deliveryOptionForFoodAndDrinkFlow

    fun setDeliveryOptionForFoodAndDrinkFlow(mode: Int?) {
        deliveryOptionForFoodAndDrinkFlow = mode
    }
}
