/*
 * Food and drink ordering modes parsed from setting text. VistaSettings defaults to
 * PICKUPANDDELIVERY when the setting is unknown.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

/**
 * How food and drink can be ordered: not at all, collected at the counter, delivered to the seat,
 * or either.
 */
enum class FoodAndDrinkMode {
    /**
     * Constant names are the setting values uppercased, so "CounterPickupOnly" selects
     * COUNTERPICKUPONLY.
     */
    FOODANDDRINKDISABLED, COUNTERPICKUPONLY, INSEATDELIVERYONLY, PICKUPANDDELIVERY;

    companion object {
        /**
         * Matching ignores case; null or unknown input yields defaultValue.
         */
        fun parse(value: String?, defaultValue: FoodAndDrinkMode): FoodAndDrinkMode =
            values().firstOrNull { it.name == value?.uppercase(Locale.ENGLISH) } ?: defaultValue
    }
}
