/*
 * Holds a smart modifier extra's price and tax as whole cents.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderSmartModifierExtraV2Entity(
    val smartModifierId: String,
    val finalPriceInCents: Int,
    val taxInCents: Int,
    val side: Boolean
)
