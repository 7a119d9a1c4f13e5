/*
 * Holds one modifier's identifier, description, final price in whole cents and quantity, all as
 * plain read-only fields.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderModifierV2Entity constructor(
        val modifierId: String,
        val description: String,
        val finalPriceInCents: Int,
        val quantity: Int
)
