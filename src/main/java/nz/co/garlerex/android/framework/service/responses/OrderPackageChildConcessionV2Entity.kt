/*
 * Describes a child concession item inside a package, with final, original and tax amounts in
 * whole cents, the deal identifier and description, and three separate modifier lists.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderPackageChildConcessionV2Entity constructor(
        val itemId: String,
        val description: String,
        val finalPriceInCents: Int,
        val originalPriceInCents: Int,
        val taxInCents: Int,
        val dealDefinitionId: String,
        val dealDescription: String,
        val modifiers: List<OrderModifierV2Entity>,
        val smartModifiers: List<OrderSmartModifierV2Entity>,
        val smartModifierExtras: List<OrderSmartModifierExtraV2Entity>
)
