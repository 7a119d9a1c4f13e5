/*
 * Immutable record of one child ticket in an order, holding its codes, description, its prices and
 * tax in whole cents, and its deal.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderChildTicketV2Entity(
        val ticketTypeCode: String,
        val ticketCode: String,
        val description: String,
        val finalPriceInCents: Int,
        val originalPriceInCents: Int,
        val taxInCents: Int,
        val dealDefinitionId: String,
        val dealDescription: String
)
