/*
 * Pairs an order with its suggested deals, which may be null.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderV2Response(
        val order: OrderV2Entity,
        val suggestedDeals: List<OrderSuggestedDealV2Entity>?
)
