/*
 * Pairs a session identifier and free-text comment with exactly one nested seat value.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderInSeatDeliveryV2Entity constructor(
        val sessionId: String,
        val seat: OrderInSeatDeliverySeatV2Entity,
        val comment: String
)
