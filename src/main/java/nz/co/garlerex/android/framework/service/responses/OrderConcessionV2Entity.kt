/*
 * Immutable record of one concession line in an order, with prices and tax in whole cents, loyalty
 * and deal references, nested concession and modifier lists, and delivery details.
 */
package nz.co.garlerex.android.framework.service.responses

/**
 * All properties use non-null Kotlin types, so each list and the delivery record must be present,
 * though a list may be empty.
 */
data class OrderConcessionV2Entity(
        val id: String,
        val itemId: String,
        val description: String,
        val finalPriceInCents: Int,
        val originalPriceInCents: Int,
        val taxInCents: Int,
        val loyaltyRecognitionId: Int,
        val loyaltyRecognitionSequence: Int,
        val dealDefinitionId: String,
        val dealDescription: String,
        val dealSequence: Int,
        val childConcessions: List<OrderPackageChildConcessionV2Entity>,
        val modifiers: List<OrderModifierV2Entity>,
        val smartModifiers: List<OrderSmartModifierV2Entity>,
        val smartModifierExtras: List<OrderSmartModifierExtraV2Entity>,
        val recipeItems: List<OrderRecipeItemV2Entity>,
        val delivery: OrderDeliveryV2Entity,
        val sessionId: Int,
        val bookingStatus: Int
)
